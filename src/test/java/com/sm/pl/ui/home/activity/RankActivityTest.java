/*
 * Sends roses from one viewer to three new hosts, then opens the rank screen from Explore and
 * reads each page's names in rank order. The server computes the ranks, so the test checks only
 * order and membership. The host given 30 roses must rank above the one given 20, and the host in
 * the Philippines must be absent from the daily ranks. On the senders' tab the viewer must appear
 * and a host who only received must not.
 */
package com.sm.pl.ui.home.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.data.model.GiftRank;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.home.fragment.ExploreFragment;
import com.sm.pl.ui.rank.adapter.RankAdapter;
import com.sm.pl.ui.rank.fragment.BaseRankFragment;
import com.sm.pl.ui.rank.fragment.RankFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Ranks of received and sent diamonds, by period, computed by the server from the gifts. */
public class RankActivityTest extends DiscoveryTest {

    /** The rank page on screen: a BaseRankFragment whose pages above it are all selected. */
    private static BaseRankFragment shownPage(Fragment parent) {
        // Searches depth first, going down only into fragments that are both user-visible and
        // resumed, so a page behind an unselected tab at any level is skipped. It returns null
        // while nothing qualifies, and names() keeps waiting in that case.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.isResumed()) {
                BaseRankFragment page = f instanceof BaseRankFragment ? (BaseRankFragment) f : shownPage(f);
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /** The names on the page in rank order: the three in the header, then the list. */
    private static List<String> names(RankActivity screen) {
        BaseRankFragment[] page = new BaseRankFragment[1];
        RankFragment ranks = fragment(screen.getSupportFragmentManager(), RankFragment.class);
        // The page is looked up again on every call because changing the period or the tab shows a
        // different page.
        waitFor("a rank page", () -> (page[0] = shownPage(ranks)) != null && page[0].getView() != null);
        RecyclerView list = page[0].getView().findViewById(R.id.rank_rv);
        RankAdapter adapter = (RankAdapter) list.getAdapter();
        // The top three are bound into header views apart from the list items, so the wait needs
        // the header added and the first name filled in.
        waitFor("the ranks", () -> adapter.getHeaderLayoutCount() > 0
                && !((TextView) page[0].getView().findViewById(R.id.first_username_tv)).getText().toString().isEmpty());
        List<String> names = new ArrayList<>();
        // The three header names are read first, then the adapter's items, which keeps the whole
        // list in rank order.
        for (int id : new int[]{R.id.first_username_tv, R.id.second_username_tv, R.id.third_username_tv}) {
            names.add(((TextView) page[0].getView().findViewById(id)).getText().toString());
        }
        for (GiftRank rank : adapter.getData()) {
            names.add(rank.getUser().getName());
        }
        return names;
    }

    @Test
    public void ranksOrderReceiversAndSendersOfTheCountryByDiamonds() {
        String first = unique("Adored"), second = unique("Liked"), abroad = unique("Abroad");
        long a = server().createLiveHost(first, "Indonesia");
        long b = server().createLiveHost(second, "Indonesia");
        long p = server().createLiveHost(abroad, "Philippines");
        String viewer = unique("Giver");
        MainActivity main = signIn(viewer);
        // Buying diamonds opens a screen that is finished at once, leaving Main signed in with
        // diamonds to send.
        Steps.buyDiamonds().finish();
        sendRoses(b, 20);
        sendRoses(a, 30);
        // The Philippines host receives the most roses, 40, so its absence from the daily list
        // shows the list is limited to the country, not merely ordered.
        sendRoses(p, 40);

        main.findViewById(R.id.main_explore_iv).performClick();
        ExploreFragment explore = fragment(main.getSupportFragmentManager(), ExploreFragment.class);
        waitFor("explore", explore::isVisible);
        // In Explore the rank entry carries the id iv_cancel.
        explore.getView().findViewById(R.id.iv_cancel).performClick();
        RankActivity screen = launch(RankActivity.class, nextStarted(RankActivity.class));

        List<String> daily = names(screen);
        assertTrue(daily.toString(), daily.contains(first) && daily.indexOf(first) < daily.indexOf(second));
        assertFalse(daily.contains(abroad));

        screen.findViewById(R.id.week_rank_rb).performClick();
        List<String> weekly = names(screen);
        assertTrue(weekly.toString(), weekly.contains(first) && weekly.indexOf(first) < weekly.indexOf(second));

        // The senders' tab is found by its localized title text.
        click(screen.findViewById(R.id.tab_sl), screen.getString(R.string.str_rank_send));
        List<String> senders = names(screen);
        assertTrue(senders.toString(), senders.contains(viewer));
        assertFalse(senders.contains(first));
    }
}
