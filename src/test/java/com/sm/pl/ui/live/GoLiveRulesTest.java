/*
 * Tests the rules around going live from Main and LivePushActivity. A server-banned account gets a
 * confirm dialog and no screen starts. Denied permissions bring an explanation and a second
 * request. A live still on at the server is resumed with its id. A live stopped by the server
 * shows the summary, and then back closes the screen without a confirm dialog.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static com.sm.pl.ui.live.LivePushTest.grantLivePermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The rules before and after a live: permissions, the server's ban, resuming, ending from the server. */
public class GoLiveRulesTest extends LiveTest {

    @Test
    public void aForbiddenAccountIsToldWhyAndStaysOnMain() {
        MainActivity main = signIn("Banned host");
        // The ban is set after sign-in, so it is checked when the go-live tap is made.
        server().setForbidden(UserManager.getInstance().getUser().getUid(), true);
        grantLivePermissions();
        main.findViewById(R.id.main_create_live_iv).performClick();
        waitFor("the ban", () -> main.getSupportFragmentManager().findFragmentByTag("confirmDialog") != null);
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        assertEquals("your account may not go live",
                ((TextView) dialogView(confirm).findViewById(R.id.tv_msg)).getText().toString());
        // No fragment with the BaseActivity tag and no started activity mean the user stays on
        // Main.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BaseActivity"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsAreExplainedAndAskedAgain() {
        MainActivity main = signIn("Shy host");
        main.findViewById(R.id.main_create_live_iv).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The denial is sent back below with the same code 300, so Main matches it to its own
        // request.
        assertEquals(300, asked.requestCode);
        // One denied result for each requested permission, since the grant array must be as long
        // as the names array.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(300, asked.requestedPermissions, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button must ask again. A new request object with code 300 shows a
        // second ask, not the first one read again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(main).getLastRequestedPermission() != asked);
    }

    @Test
    public void aLiveLeftOnIsResumed() {
        MainActivity main = signIn("Returning host");
        long uid = UserManager.getInstance().getUser().getUid();
        long liveId = server().startLive(uid, "Left on");
        LivePushActivity push = LivePushTest.openPush(main);
        // The resume dialog lives in the child fragment manager of the fragment in R.id.push, not
        // in the activity's manager.
        DialogFragment resume = (DialogFragment) push.getSupportFragmentManager().findFragmentById(R.id.push)
                .getChildFragmentManager().findFragmentByTag("confirmDialog");
        dialogView(resume).findViewById(R.id.tv_ok).performClick();
        // getLiveId stays 0 until the resume is confirmed.
        waitFor("live on", () -> push.getLiveId() != 0);
        assertEquals(liveId, push.getLiveId());
        // The server still lists the same live id for the user, so resuming reused the live
        // instead of starting a new one.
        assertEquals(liveId, server().liveIdOf(uid));
    }

    @Test
    public void aLiveEndedByTheServerShowsTheSummaryAndBackLeaves() {
        LivePushActivity push = LivePushTest.goLive("Cut host", "Cut short");
        server().stopLive(UserManager.getInstance().getUser().getUid());
        waitFor("the summary", () -> push.findViewById(R.id.tv_profit) != null);
        // A static flag on LivePushActivity records that the live ended.
        assertTrue(LivePushActivity.isLiveEnded);
        push.onBackPressed();
        // After the end, back shows no confirm dialog and finishes the screen directly.
        assertNull(push.getSupportFragmentManager().findFragmentByTag("confirmDialog"));
        assertTrue(push.isFinishing());
    }
}
