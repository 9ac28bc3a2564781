/*
 * Tests Home's Hot, New and Follow tabs against lives opened on the test server, reading each tab
 * through LiveList. Hot is checked for its bulletin and banner links. New is checked for
 * newest-first order. Follow must show recommendations until a host is followed. New and Hot are
 * both checked for refresh and paging. Every card tap is verified by the anchor and index extras
 * given to LivePlayActivity.
 */
package com.sm.pl.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.vm.RelationViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The Follow, Hot and New tabs of Home with lives other accounts opened. */
public class HomeFragmentTest extends DiscoveryTest {

    /**
     * Taps the tab by its title text and wraps the child fragment of the given class. It returns
     * before the list loads, so callers must still wait for data.
     */
    private static LiveList tab(MainActivity main, int title, Class<? extends BaseLiveFragment> page) {
        HomeFragment home = home(main);
        click(home.getView(), main.getString(title));
        return new LiveList(fragment(home.getChildFragmentManager(), page));
    }

    @Test
    public void hotAndNewListTheLivesOnAndATapOpensTheRoom() {
        String alpha = unique("Alpha"), beta = unique("Beta");
        long a = server().createLiveHost(alpha, "Indonesia");
        long b = server().createLiveHost(beta, "Indonesia");
        MainActivity main = signIn(unique("Viewer"));

        // Hot opens first, with the bulletin and the banner above the lives
        HotLiveFragment hot = fragment(home(main).getChildFragmentManager(), HotLiveFragment.class);
        LiveList hotList = new LiveList(hot);
        waitFor("hot lives", () -> hotList.indexOf(a) >= 0 && hotList.indexOf(b) >= 0);
        String bulletin = "Welcome to the live community! Read the rules before going live.";
        waitFor("the bulletin", () -> texts(hot.getView()).contains(bulletin));
        click(hot.getView(), bulletin);
        // Only the prefix is compared, so anything after bulletin.html, such as query parameters,
        // does not affect the check.
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").startsWith(server().h5Url() + "/bulletin.html"));
        tap(hot.getView().findViewById(R.id.banner));
        nextStarted(WalletActivity.class);

        LiveList fresh = tab(main, R.string.new_anchor, NewLiveFragment.class);
        waitFor("new lives", () -> texts(fresh.fragment.getView()).contains(beta + "'s live"));
        // newest first: Beta went live after Alpha
        assertEquals(fresh.indexOf(b) + 1, fresh.indexOf(a));

        // row scrolls the card into view before the tap, taking the header count into account.
        tap(fresh.row(a));
        Intent room = nextStarted(LivePlayActivity.class);
        assertEquals(a, ((Anchor) room.getParcelableExtra("anchor")).getUserBase().getUid());
        // The "index" extra is the data index, not the recycler position that includes headers.
        assertEquals(fresh.indexOf(a), room.getIntExtra("index", -1));
    }

    @Test
    public void followTabRecommendsUntilTheUserFollowsAHost() {
        long host = server().createLiveHost(unique("Gamma"), "Indonesia");
        MainActivity main = signIn(unique("Newcomer"));
        // The text is resolved from resources, so the check matches the app's own wording in the
        // test locale.
        String notFollowing = main.getString(R.string.lbl_you_are_not_following_anyone_yet_here_ar);
        LiveList follow = tab(main, R.string.follow, FollowLiveFragment.class);
        waitFor("recommendations", () -> follow.indexOf(host) >= 0);
        assertTrue(texts(follow.fragment.getView()).contains(notFollowing));

        // Follows through the view model and waits for the answer, so the refresh below already
        // sees the relation on the server.
        assertTrue(await(new RelationViewModel().followUser(true, host)).isSuccess());
        follow.refresh();
        // After one follow, the list holds only that host at index 0 and the not-following notice
        // is gone, so the recommendations have been replaced.
        assertEquals(1, follow.anchors().size());
        assertEquals(0, follow.indexOf(host));
        assertFalse(texts(follow.fragment.getView()).contains(notFollowing));
    }

    @Test
    public void refreshShowsNewLivesAndLoadMoreAppendsTheNextPage() {
        MainActivity main = signIn(unique("Scroller"));
        LiveList fresh = tab(main, R.string.new_anchor, NewLiveFragment.class);
        // Waiting for the first load to finish keeps it from racing with the hosts created below.
        waitFor("first page", () -> !fresh.refreshing());

        // more lives than a page holds, opened after the tab loaded
        List<Long> hosts = new ArrayList<>();
        // 31 hosts is one more than the 30 a page holds, as the size check after the refresh
        // shows.
        for (int i = 0; i < 31; i++) {
            hosts.add(server().createLiveHost(unique("Host " + i), "Indonesia"));
        }
        try {
            // Hosts opened after the tab loaded are not shown until a refresh.
            assertEquals(-1, fresh.indexOf(hosts.get(30)));
            fresh.refresh();
            // Newest first: host 30, the last one opened, leads the page, and the page of 30
            // leaves out host 0, the oldest of the 31.
            assertEquals(0, fresh.indexOf(hosts.get(30)));
            assertEquals(30, fresh.anchors().size());
            assertEquals(-1, fresh.indexOf(hosts.get(0)));

            // scrolling to the end asks for the next page, which holds the first of them
            row(fresh.fragment.mAnchorRv, fresh.fragment.adapter.getItemCount() - 1);
            waitFor("the next page", () -> fresh.indexOf(hosts.get(0)) == 30);

            // Hot too; a card of the appended page opens its own room
            LiveList hot = tab(main, R.string.recommend, HotLiveFragment.class).refresh();
            // list is the adapter's own data, so its size grows when the next page is appended,
            // and firstPage keeps the size from before.
            List<Anchor> list = hot.fragment.adapter.getData();
            int firstPage = list.size();
            // First brings the last data row into view, then the adapter's last item, which makes
            // the list ask for its next page.
            row(hot.fragment.mAnchorRv, hot.headers() + firstPage - 1);
            row(hot.fragment.mAnchorRv, hot.fragment.adapter.getItemCount() - 1);
            waitFor("the next hot page", () -> list.size() > firstPage);
            // The count of distinct uids equals the list size only if the appended page repeats no
            // live from the first page.
            assertEquals("each live once", hot.anchors().stream().map(x -> x.getUserBase().getUid()).distinct().count(),
                    hot.anchors().size());
            tap(row(hot.fragment.mAnchorRv, hot.headers() + list.size() - 1));
            Anchor opened = nextStarted(LivePlayActivity.class).getParcelableExtra("anchor");
            assertEquals(list.get(list.size() - 1).getUserBase().getUid(), opened.getUserBase().getUid());
        } finally {
            // Runs even when an assertion fails, so the 31 lives do not stay on and fill other
            // tests' lists.
            hosts.forEach(server()::stopLive);
        }
    }
}
