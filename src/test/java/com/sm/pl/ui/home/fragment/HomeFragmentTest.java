package com.sm.pl.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.vm.RelationViewModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J12: the Follow, Hot and New tabs of Home with lives other accounts opened. */
public class HomeFragmentTest extends DiscoveryTest {

    @Test
    public void hotAndNewListTheLivesOnAndATapOpensTheRoom() {
        String alpha = unique("Alpha"), beta = unique("Beta");
        long a = server().createLiveHost(alpha, "Indonesia");
        long b = server().createLiveHost(beta, "Indonesia");
        MainActivity main = signIn(unique("Viewer"));
        HomeFragment home = home(main);
        FragmentManager pages = home.getChildFragmentManager();

        // Hot opens first, with the bulletin and the banner above the lives
        HotLiveFragment hot = fragment(pages, HotLiveFragment.class);
        waitFor("hot lives", () -> indexOf(hot.getAnchors2(), a) >= 0 && indexOf(hot.getAnchors2(), b) >= 0);
        assertTrue(texts(hot.getView()).contains("Welcome to the live community! Read the rules before going live."));
        assertTrue(hot.getView().findViewById(R.id.banner).isShown());

        click(home.getView(), main.getString(R.string.new_anchor));
        NewLiveFragment fresh = fragment(pages, NewLiveFragment.class);
        waitFor("new lives", () -> texts(fresh.getView()).contains(beta + "'s live"));
        // newest first: Beta went live after Alpha
        assertEquals(indexOf(fresh.getAnchors2(), b) + 1, indexOf(fresh.getAnchors2(), a));

        int position = indexOf(fresh.getAnchors2(), a);
        tap(row(fresh.mAnchorRv, fresh.adapter.getHeaderLayoutCount() + position));
        Intent room = nextStarted(LivePlayActivity.class);
        assertEquals(a, ((Anchor) room.getParcelableExtra("anchor")).getUserBase().getUid());
        assertEquals(position, room.getIntExtra("index", -1));
    }

    @Test
    public void followTabRecommendsUntilTheUserFollowsAHost() {
        long host = server().createLiveHost(unique("Gamma"), "Indonesia");
        MainActivity main = signIn(unique("Newcomer"));
        HomeFragment home = home(main);
        click(home.getView(), main.getString(R.string.follow));
        FollowLiveFragment follow = fragment(home.getChildFragmentManager(), FollowLiveFragment.class);
        waitFor("recommendations", () -> indexOf(follow.getAnchors2(), host) >= 0);
        assertTrue(texts(follow.getView()).contains(main.getString(R.string.lbl_you_are_not_following_anyone_yet_here_ar)));

        assertTrue(await(new RelationViewModel().followUser(true, host)).isSuccess());
        follow.refreshData();
        waitFor("the followed host", () -> follow.getAnchors2().size() == 1 && indexOf(follow.getAnchors2(), host) == 0);
        assertFalse(texts(follow.getView()).contains(main.getString(R.string.lbl_you_are_not_following_anyone_yet_here_ar)));
    }

    @Test
    public void refreshShowsNewLivesAndLoadMoreAppendsTheNextPage() {
        MainActivity main = signIn(unique("Scroller"));
        HomeFragment home = home(main);
        click(home.getView(), main.getString(R.string.new_anchor));
        NewLiveFragment fresh = fragment(home.getChildFragmentManager(), NewLiveFragment.class);
        waitFor("first page", () -> !fresh.mRefreshSl.isRefreshing());

        // more lives than a page holds, opened after the tab loaded
        List<Long> hosts = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            hosts.add(server().createLiveHost(unique("Host " + i), "Indonesia"));
        }
        try {
            assertEquals(-1, indexOf(fresh.getAnchors2(), hosts.get(30)));
            fresh.refreshData();
            waitFor("a page of the new lives", () -> indexOf(fresh.getAnchors2(), hosts.get(30)) == 0);
            assertEquals(30, fresh.getAnchors2().size());
            assertEquals(-1, indexOf(fresh.getAnchors2(), hosts.get(0)));

            // scrolling to the end asks for the next page, which holds the first of them
            row(fresh.mAnchorRv, fresh.adapter.getItemCount() - 1);
            waitFor("the next page", () -> indexOf(fresh.getAnchors2(), hosts.get(0)) == 30);
        } finally {
            hosts.forEach(server()::stopLive);
        }
    }
}
