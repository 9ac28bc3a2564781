/*
 * Opens search from Home's search icon as a freshly signed-in viewer. Typing goes into the input
 * field, the main looper's clock is moved past the typing pause, and the test waits for the
 * refresh indicator to stop before reading the adapter. Result rows are found by uid after every
 * search, since each search rebinds the list. A host's row leads to LivePlayActivity and a plain
 * user's row to their profile. Unique names keep results from other tests out of the exact counts.
 */
package com.sm.pl.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.home.adapter.LiveAdapter;
import com.sm.pl.ui.home.adapter.SearchAdapter;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** Search finds users and hosts by name and id, recommends lives, and follows from the results. */
public class SearchActivityTest extends DiscoveryTest {

    private static SearchActivity openSearch(String viewer) {
        home(signIn(unique(viewer))).getView().findViewById(R.id.iv_search).performClick();
        return launch(SearchActivity.class, nextStarted(SearchActivity.class));
    }

    /** Types the words; the search runs once typing has paused. */
    private static List<Anchor> search(SearchActivity screen, String words) {
        RecyclerView results = screen.findViewById(R.id.search_rv);
        SearchAdapter adapter = (SearchAdapter) results.getAdapter();
        ((EditText) screen.findViewById(R.id.search_input_edt)).setText(words);
        // Moving the main looper's clock on by 600 ms lets the delayed search start without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.search_refresh_sl);
        // The refresh indicator turning off marks the results as loaded.
        waitFor("the results", () -> !refresh.isRefreshing());
        return adapter.getData();
    }

    /**
     * Looks the row up by uid each time, because positions and row views change with every search.
     */
    private static View resultRow(SearchActivity screen, long uid) {
        RecyclerView results = screen.findViewById(R.id.search_rv);
        return row(results, indexOf(((SearchAdapter) results.getAdapter()).getData(), uid));
    }

    @Test
    public void searchRecommendsLivesFindsAHostByNameFollowsItAndOpensItsRoom() {
        String name = unique("Singer");
        long host = server().createLiveHost(name, "Indonesia");
        SearchActivity screen = openSearch("Seeker");
        LiveAdapter recommended = (LiveAdapter) ((RecyclerView) screen.findViewById(R.id.recommend_live_rv)).getAdapter();
        waitFor("recommended lives", () -> indexOf(recommended.getData(), host) >= 0);

        List<Anchor> found = search(screen, name);
        // The unique suffix makes the name match exactly one result.
        assertEquals(1, found.size());
        assertTrue(texts(resultRow(screen, host)).contains(name));
        resultRow(screen, host).findViewById(R.id.follow_text).performClick();
        waitFor("followed", () -> withText(resultRow(screen, host), screen.getString(R.string.followed_en_us)) != null);
        // the server keeps it: a new search shows the host followed
        search(screen, name.toLowerCase());
        // A followed host's follow button is disabled.
        assertFalse(resultRow(screen, host).findViewById(R.id.follow_text).isEnabled());

        resultRow(screen, host).performClick();
        assertEquals(host, ((Anchor) nextStarted(LivePlayActivity.class).getParcelableExtra("anchor")).getUserBase().getUid());
    }

    @Test
    public void searchByIdFindsAUserOffLiveWhoseProfileOpensAndNonsenseFindsNothing() {
        String name = unique("Reader");
        long user = server().createAccount(name, COUNTRY_CODE, newPhone(), PASSWORD);
        SearchActivity screen = openSearch("Finder");
        search(screen, name);
        // The id is read from the shown line starting "ID: ", with its four-character prefix
        // dropped, so "ID: 4821" gives "4821".
        String id = texts(resultRow(screen, user)).stream().filter(t -> t.startsWith("ID: ")).findFirst().get().substring(4);

        List<Anchor> found = search(screen, id);
        assertEquals(1, found.size());
        resultRow(screen, user).performClick();
        // A user who is not live opens the profile, with the uid carried as a long extra, rather
        // than a room.
        assertEquals(user, nextStarted(UserInfoActivity.class).getLongExtra("uid", 0));

        // A unique nonsense name finds nothing, and the list shows the nothing-found text.
        assertTrue(search(screen, unique("nobody has this name")).isEmpty());
        assertTrue(texts(screen.findViewById(R.id.search_rv)).contains(screen.getString(R.string.lbl_nothing_found)));
    }
}
