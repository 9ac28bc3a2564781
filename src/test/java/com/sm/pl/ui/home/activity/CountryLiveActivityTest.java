/*
 * Opens the country screen the way a user does, from a country cell in Explore, then reads one
 * country page through a LiveList. A country's page lists only its own hosts, and a tap on a row
 * starts LivePlayActivity with that host in the anchor extra. A country without lives falls back
 * to popular lives behind one header. Hosts get unique names so lives made by other tests cannot
 * be mistaken for them.
 */
package com.sm.pl.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.home.fragment.CountryLiveFragment;
import com.sm.pl.ui.home.fragment.ExploreFragment;
import com.sm.pl.ui.home.fragment.LiveList;
import com.sm.pl.ui.live.activity.LivePlayActivity;

import org.junit.Test;

/** The lives of one country, one tab per country; a country without lives shows popular ones. */
public class CountryLiveActivityTest extends DiscoveryTest {

    /**
     * Clicks the country's tab in sl_El, then waits for a CountryLiveFragment whose user-visible
     * hint is set. Pages for other tabs may already exist, so the hint, not the type, picks the
     * page; if several match, the last one in the fragment list wins.
     */
    private static LiveList countryTab(CountryLiveActivity screen, String country) {
        click(screen.findViewById(R.id.sl_El), country);
        CountryLiveFragment[] page = new CountryLiveFragment[1];
        waitFor("the page of " + country, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CountryLiveFragment && f.getUserVisibleHint()) {
                    page[0] = (CountryLiveFragment) f;
                }
            }
            return page[0] != null;
        });
        return new LiveList(page[0]);
    }

    /** Explore's country grid, tapped on this country: the screen it opens. */
    private static CountryLiveActivity openCountry(MainActivity main, String country) {
        main.findViewById(R.id.main_explore_iv).performClick();
        ExploreFragment explore = fragment(main.getSupportFragmentManager(), ExploreFragment.class);
        waitFor("the countries", () -> withText(explore.getView(), country) != null);
        rowShowing(explore.getView(), country).performClick();
        // The Explore tap only records the started intent, so the test launches the screen itself
        // from that intent.
        return launch(CountryLiveActivity.class, nextStarted(CountryLiveActivity.class));
    }

    @Test
    public void aCountryTabListsItsLivesAndATapOpensTheRoom() {
        long manila = server().createLiveHost(unique("Manila host"), "Philippines");
        long jakarta = server().createLiveHost(unique("Jakarta host"), "Indonesia");
        CountryLiveActivity screen = openCountry(signIn(unique("Traveller")), "Philippines");

        LiveList philippines = countryTab(screen, "Philippines");
        waitFor("the country's lives", () -> philippines.indexOf(manila) >= 0);
        assertEquals(-1, philippines.indexOf(jakarta));
        // A country that has lives shows no header, unlike the fallback case, which shows 1.
        assertEquals(0, philippines.headers());

        tap(philippines.row(manila));
        Intent room = nextStarted(LivePlayActivity.class);
        assertEquals(manila, ((Anchor) room.getParcelableExtra("anchor")).getUserBase().getUid());
    }

    @Test
    public void aCountryWithoutLivesShowsPopularLivesUnderItsHeader() {
        long host = server().createLiveHost(unique("Popular"), "Indonesia");
        CountryLiveActivity screen = openCountry(signIn(unique("Wanderer")), "United States");

        LiveList empty = countryTab(screen, "United States");
        waitFor("popular lives", () -> empty.indexOf(host) >= 0);
        assertEquals(1, empty.headers());
        // The popular fallback holds at most 10 lives.
        assertTrue(empty.anchors().size() <= 10);
    }
}
