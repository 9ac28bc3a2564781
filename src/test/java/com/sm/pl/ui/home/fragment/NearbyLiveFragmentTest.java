/*
 * Tests the Nearby tab with location faked under Robolectric. Permissions are granted, the network
 * provider is turned on or off, the location tip is confirmed, and LocationService is built by
 * hand from the intent the app started. With a fix near Jakarta, the nearer host is listed first
 * with its distance. With every provider off, the tab shows a toast, a no-location header, popular
 * lives and a link to the location settings.
 */
package com.sm.pl.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.sm.pl.R;
import com.sm.pl.service.lbs.LocationService;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.DiscoveryTest;
import com.sm.pl.ui.home.dialog.LocationTipDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The Nearby tab locates the user and lists the lives nearest first. */
@Config(shadows = NearbyLiveFragmentTest.CityGeocoder.class)
public class NearbyLiveFragmentTest extends DiscoveryTest {

    /** A geocoder that places every fix in Jakarta. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation in this class's tests. It returns one address at
         * exactly the coordinates asked, with locality Jakarta and country code ID, and ignores
         * max.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.ROOT);
            address.setLatitude(lat);
            address.setLongitude(lng);
            address.setLocality("Jakarta");
            address.setCountryCode("ID");
            return Collections.singletonList(address);
        }
    }

    /**
     * Taps the Nearby title and wraps the child fragment. Callers wait for the tip and the data
     * themselves.
     */
    private static LiveList openNearby(MainActivity main) {
        HomeFragment home = home(main);
        click(home.getView(), main.getString(R.string.nearby));
        return new LiveList(fragment(home.getChildFragmentManager(), NearbyLiveFragment.class));
    }

    @Test
    public void theTipLeadsToALocationAndTheNearestLiveComesFirst() {
        long far = server().createLiveHost(unique("Surabaya host"), "Indonesia");
        // Surabaya is hundreds of kilometres from the Jakarta fix used below, so this host must
        // sort after the Jakarta one.
        server().setLocation(far, "Surabaya", -7.25, 112.75);
        long near = server().createLiveHost(unique("Jakarta host"), "Indonesia");
        server().setLocation(near, "Jakarta", -6.20, 106.84);
        MainActivity main = signIn(unique("Local"));
        // Both permissions are granted up front, so the tab goes on to the location tip rather
        // than a system permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        LiveList nearby = openNearby(main);
        LocationTipDialog tip = fragment(home(main).getChildFragmentManager(), LocationTipDialog.class);
        waitFor("the tip", () -> tip.getDialog() != null && tip.getDialog().isShowing());
        // Confirming the tip is what makes the tab start LocationService.
        tip.getDialog().findViewById(R.id.tv_confirm).performClick();

        // the system starts the service the tab asked for; it locates the phone
        Intent service = shadowOf(app()).getNextStartedService();
        // Robolectric records started services without running them. The test checks which class
        // was asked for, then creates the service and delivers onStartCommand itself with flags 0
        // and start id 1.
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.21);
        fix.setLongitude(106.85);
        // Gives the fix the current time, as a real provider would, before it is handed to the
        // location manager.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        waitFor("nearby lives", () -> nearby.indexOf(near) >= 0 && nearby.indexOf(far) >= 0);
        // The smaller index for the near host checks nearest-first order.
        assertTrue(nearby.indexOf(near) < nearby.indexOf(far));
        // Fix (-6.21, 106.85) against the host at (-6.20, 106.84) is about 1.11 km north-south and
        // 1.11 km east-west at that latitude, or about 1.57 km, shown as 1.6km. The message prints
        // the row's texts if the check fails.
        assertTrue(texts(nearby.row(near)).toString(), texts(nearby.row(near)).contains("1.6km"));
    }

    @Test
    public void withLocationOffTheTabSaysSoAndListsPopularLives() {
        long host = server().createLiveHost(unique("Popular host"), "Indonesia");
        MainActivity main = signIn(unique("Offline"));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // With both network and GPS off, no provider can give a fix, so the tab takes its
        // no-location path.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        LiveList nearby = openNearby(main);
        LocationTipDialog tip = fragment(home(main).getChildFragmentManager(), LocationTipDialog.class);
        waitFor("the tip", () -> tip.getDialog() != null && tip.getDialog().isShowing());
        tip.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Same hand-built service start as in the first test; here it finds no enabled provider.
        Robolectric.buildService(LocationService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);

        waitFor("popular lives", () -> nearby.indexOf(host) >= 0);
        // The toast is read only after the popular lives arrive, so it is the latest toast at that
        // point.
        assertEquals(main.getString(R.string.location_disabled_loadding_failed), ShadowToast.getTextOfLatestToast());
        List<String> header = texts(nearby.fragment.getView());
        assertTrue(header.toString(), header.contains(main.getString(R.string.no_nearby_anchors_no_location)));
        click(nearby.fragment.getView(), main.getString(R.string.goto_open_gps));
        // The open-GPS link must start the system location settings, checked by the intent's
        // action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
    }
}
