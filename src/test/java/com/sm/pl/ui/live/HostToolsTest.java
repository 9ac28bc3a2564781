/*
 * Checks the host-side tools of LivePushActivity against the library objects the app drives. These
 * are camera flipping and mirroring on the current AlivcLivePusher, beauty values on the current
 * FaceUnityEngine, the no-face tip and report, and the host's location reaching the Nearby list.
 * Menus and dialogs are opened by clicking. Then idle runs the main looper so fragment
 * transactions and posted clicks take effect before the test reads results.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static com.sm.pl.ui.live.LivePushTest.find;
import static com.sm.pl.ui.live.LivePushTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.LocationRepo;
import com.sm.pl.service.lbs.LocationService;
import com.sm.pl.ui.home.fragment.NearbyLiveFragmentTest;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.dialog.AnchorMoreDialog;
import com.sm.pl.ui.live.dialog.BeautySettingDialog;
import com.sm.pl.ui.live.dialog.MoreBeautySettingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import beauty.engine.FaceUnityEngine;

/** The host's camera, beauty, face check and place while going live. */
public class HostToolsTest extends LiveTest {

    private static void idle() {
        // Runs only the tasks already due; delayed posts wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openMoreAndTap(LivePushActivity push, int item) {
        LiveTest.tapAgain(push.findViewById(R.id.live_more_iv));
        idle();
        AnchorMoreDialog menu = find(push, AnchorMoreDialog.class);
        // A visible mirror item proves the more menu dialog is showing before the chosen item is
        // clicked.
        assertEquals(View.VISIBLE, dialogView(menu).findViewById(R.id.mirror_tv).getVisibility());
        dialogView(menu).findViewById(item).performClick();
        idle();
    }

    @Test
    public void theMoreMenuFlipsAndMirrorsTheCamera() {
        LivePushActivity push = LivePushTest.goLive("Flip host", "Both sides");
        AlivcLivePusher pusher = AlivcLivePusher.current();
        int camera = pusher.getCameraType();
        openMoreAndTap(push, R.id.flip_tv);
        // A flip changes the camera type and leaves the preview unmirrored; the mirror item then
        // turns on both preview and push mirroring.
        assertNotEquals(camera, pusher.getCameraType());
        assertFalse(pusher.isPreviewMirror());
        openMoreAndTap(push, R.id.mirror_tv);
        assertTrue(pusher.isPreviewMirror() && pusher.isPushMirror());
    }

    @Test
    public void moreBeautyValuesReachThePreviewAndResetToTheDefaults() {
        LivePushActivity push = LivePushTest.openPush(signIn("Beauty host"));
        push.findViewById(R.id.ib_beauty).performClick();
        idle();
        dialogView(find(push, BeautySettingDialog.class)).findViewById(R.id.btn_live_more).performClick();
        idle();
        MoreBeautySettingDialog more = find(push, MoreBeautySettingDialog.class);
        RecyclerView grid = dialogView(more).findViewById(R.id.beauty_rv);
        // RecyclerView creates no view holders until measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this; width is fixed at 1080
        // px, height capped at 1920.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        View blurRow = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(push.getString(R.string.beauty_blur), ((TextView) blurRow.findViewById(R.id.title_tv)).getText().toString());
        SeekBar blur = blurRow.findViewById(R.id.seek_bar);
        // the host drags the blur bar to 20
        shadowOf(blur).getOnSeekBarChangeListener().onProgressChanged(blur, 20, true);
        idle();
        FaceUnityEngine engine = FaceUnityEngine.current();
        assertEquals(0.2f, engine.getBeautyParam("blur_level"), 0.001f);

        dialogView(more).findViewById(R.id.beauty_reset).performClick();
        idle();
        // The reset confirmation lives in the more dialog's child fragment manager, so it is
        // looked up there.
        DialogFragment confirm = (DialogFragment) more.getChildFragmentManager().findFragmentByTag("resetConfirmDialog");
        dialogView(confirm).findViewById(R.id.tv_ok).performClick();
        idle();
        // After reset blur_level is 0.75, and a fresh layout rebinds row 1 so its bar reads 0.75 ×
        // 100 = 75.
        assertEquals(0.75f, engine.getBeautyParam("blur_level"), 0.001f);
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        assertEquals(75, ((SeekBar) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.seek_bar)).getProgress());
    }

    @Test
    public void withNoFaceInThePreviewTheHostIsToldAndTheServerHearsItOnceLive() {
        LivePushActivity push = LivePushTest.openPush(signIn("Faceless host"));
        long uid = UserManager.getInstance().getUser().getUid();
        TextView tip = push.findViewById(R.id.face_tip_tv);
        waitFor("the face tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals(push.getString(R.string.face_tip), tip.getText().toString());
        LivePushTest.goLive(push, "No face");
        // No face report exists before the clock moves on; after 10.1 s of looper time the server
        // holds one, and it is false.
        assertNull(server().faceSeen(uid));
        idleFor(10_100);
        waitFor("the face check", () -> server().faceSeen(uid) != null);
        assertFalse(server().faceSeen(uid));
    }

    @Test
    @Config(shadows = NearbyLiveFragmentTest.CityGeocoder.class)
    public void theHostsPlaceIsSentOnceLiveSoViewersNearbyFindIt() {
        // the phone has been located, as the Nearby tab has it done
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Starting the location service and feeding it a fix fills LocationRepo; the test waits
        // until the geocoder shadow has turned it into a city.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-6.21);
        fix.setLongitude(106.85);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        waitFor("the location", () -> "Jakarta".equals(new LocationRepo().getLocationInfo().getCity()));

        LivePushActivity push = LivePushTest.goLive("Jakarta host", "From here");
        long uid = UserManager.getInstance().getUser().getUid();
        Peer viewer = LivePushTest.peer("Jakarta viewer");
        String before = distance(viewer, uid);
        // Before the live's place is sent, the host is listed but not at 0.0km from these
        // coordinates; it is at 0.0km once the 10.1 s pass.
        assertTrue(before, before != null && !before.equals("0.0km"));
        idleFor(10_100);
        waitFor("the host's place", () -> "0.0km".equals(distance(viewer, uid)));
    }

    /** How far the host's live is from the viewer in Jakarta, as the viewer's Nearby list says. */
    private static String distance(Peer viewer, long host) {
        // The viewer queries at the same coordinates the fix used, so a host whose place arrived
        // shows a distance of 0.0km; null means the host is not listed.
        for (JsonElement e : viewer.ok("/main/list/nearby", "lat", -6.21, "lng", 106.85, "offset", 0, "limit", 100).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonObject("userBase").get("uid").getAsLong() == host) {
                return a.getAsJsonObject("live").get("distance").getAsString();
            }
        }
        return null;
    }
}
