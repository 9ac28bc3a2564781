/*
 * Drives Main's Explore tab against the test server. Hosts go live in Indonesia, and a signed-in
 * patron buys diamonds and sends roses so that one host leads the receivers. The test then checks
 * the country texts, the top-receiver slot and a list card, each of which opens LivePlayActivity
 * for the expected host. A second test taps the search bar and the rank entry and checks which
 * activity each one starts.
 */
package com.sm.pl.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.opensource.svgaplayer.SVGAImageView;
import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.home.activity.RankActivity;
import com.sm.pl.ui.home.activity.SearchActivity;
import com.sm.pl.ui.home.adapter.LiveAdapter;
import com.sm.pl.ui.live.activity.LivePlayActivity;

import org.junit.Test;

/** The Explore tab's countries, lives and top receivers, and its ways to search and ranks. */
public class ExploreFragmentTest extends DiscoveryTest {

    /**
     * Taps the bottom-bar Explore icon and waits until the fragment is visible, so callers can
     * read its views at once.
     */
    private static ExploreFragment explore(MainActivity main) {
        main.findViewById(R.id.main_explore_iv).performClick();
        ExploreFragment explore = fragment(main.getSupportFragmentManager(), ExploreFragment.class);
        waitFor("explore", explore::isVisible);
        return explore;
    }

    @Test
    public void exploreListsCountriesAndLivesAndOpensTheTopReceiversRoom() {
        String rich = unique("Rich");
        long top = server().createLiveHost(rich, "Indonesia");
        long other = server().createLiveHost(unique("Modest"), "Indonesia");
        MainActivity main = signIn(unique("Patron"));
        Steps.buyDiamonds().finish();
        // The roses below are counted from the balance bought just above, so the split depends on
        // what Steps.buyDiamonds added.
        long diamonds = server().diamonds(me());
        sendRoses(other, 5);
        // The top host gets diamonds - 10 roses against 5 for the other host, so it leads as long
        // as the balance is above 15.
        sendRoses(top, diamonds - 10);

        ExploreFragment explore = explore(main);
        LiveAdapter lives = (LiveAdapter) explore.mAnchorRv.getAdapter();
        // Waits for both the host's card and the country text, since the lives and the country
        // list can arrive separately.
        waitFor("the lives", () -> indexOf(lives.getData(), top) >= 0 && texts(explore.getView()).contains("Indonesia"));
        assertTrue(texts(explore.getView()).contains("Philippines"));

        // the top receiver is live: its slot shows the live animation
        SVGAImageView firstLive = explore.getView().findViewById(R.id.rank_first_svga);
        // The slot's drawable stays null until the live animation loads, and that is the sign that
        // the top receivers arrived.
        waitFor("the top receivers", () -> firstLive.getDrawable() != null);
        explore.getView().findViewById(R.id.rank_first_iv).performClick();
        assertEquals(top, ((Anchor) nextStarted(LivePlayActivity.class).getParcelableExtra("anchor")).getUserBase().getUid());

        int position = indexOf(lives.getData(), top);
        // Header views come before the data rows, so the recycler position is the header count
        // plus the data index. The "index" extra checked below must equal the data index alone.
        tap(row(explore.mAnchorRv, lives.getHeaderLayoutCount() + position));
        Intent room = nextStarted(LivePlayActivity.class);
        assertEquals(top, ((Anchor) room.getParcelableExtra("anchor")).getUserBase().getUid());
        assertEquals(position, room.getIntExtra("index", -1));
    }

    @Test
    public void searchAndRankEntriesOpenTheirScreens() {
        ExploreFragment explore = explore(signIn(unique("Explorer")));
        explore.getView().findViewById(R.id.container).performClick();
        nextStarted(SearchActivity.class);
        explore.getView().findViewById(R.id.iv_cancel).performClick();
        // The rank entry must open RankActivity on tab 0. The -1 default makes a missing extra
        // fail the assertion.
        assertEquals(0, nextStarted(RankActivity.class).getIntExtra("tab_index", -1));
    }
}
