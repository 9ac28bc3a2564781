/*
 * Holds the going-live helpers that the other live tests import statically, plus two tests of the
 * host's own flow. The path is signIn, then tapGoLive, then openPush, which launches the captured
 * intent and waits for the start button, then goLive, which sets a title, starts and waits for a
 * live id. tapGoLive waits for IM, grants permissions, clicks Main's button and captures the
 * started intent. The fragment and view finders search depth first and return the first match, or
 * null. dialogView needs a DialogFragment whose dialog already exists.
 */
package com.sm.pl.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.fragment.LiveSettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Going live as a host from Main. */
public class LivePushTest extends LiveTest {

    static void grantLivePermissions() {
        // Granted through the Robolectric application shadow, so permission checks in the go-live
        // path pass without a system prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper's clock forward (the app's delayed posts). */
    static void idleFor(long millis) {
        // Unlike idle, this moves the looper's clock, so posts delayed up to millis run, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Peer peer(String name) {
        // Each peer is a separate server account with a fresh phone number, acting over HTTP
        // rather than through this app.
        return new Peer(server(), name, COUNTRY_CODE, newPhone(), PASSWORD);
    }

    /** Main's go-live button, with the permissions granted: the push screen it starts. */
    static Intent tapGoLive(MainActivity main) {
        long uid = UserManager.getInstance().getUser().getUid();
        // The button is pressed only after the server sees this user's IM connection.
        waitFor("the IM connection", () -> server().imListening(uid));
        grantLivePermissions();
        main.findViewById(R.id.main_create_live_iv).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so it is kept in a
        // one-slot array the lambda can write to.
        waitFor("the push screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(LivePushActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Main's go-live button, with the permissions granted, opens the push screen. */
    static LivePushActivity openPush(MainActivity main) {
        LivePushActivity push = opened(launch(LivePushActivity.class, tapGoLive(main)));
        // An enabled start button marks the pusher as ready; clicking earlier would not go live.
        waitFor("the pusher", () -> push.findViewById(R.id.tv_start).isEnabled());
        return push;
    }

    /** Signs in, opens the push screen and goes live under this title. */
    static LivePushActivity goLive(String host, String title) {
        return goLive(openPush(signIn(host)), title);
    }

    /** Goes live from the open push screen under this title. */
    static LivePushActivity goLive(LivePushActivity push, String title) {
        ((EditText) push.findViewById(R.id.title_edt)).setText(title);
        push.findViewById(R.id.tv_start).performClick();
        // Lets the start click's delayed posts, up to 600 ms, run before polling for the live id.
        idleFor(600);
        waitFor("live on", () -> push.getLiveId() != 0);
        return push;
    }

    /**
     * Looks only at the parent's direct children; nested fragments are not searched.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first fragment of this type anywhere in the activity. */
    static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Each fragment is tested before its own children, so a parent match wins over one
            // nested inside it.
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static TextView textIn(View root, String text) {
        // contentEquals compares the CharSequence, so spans in the label do not stop a match; the
        // first match in pre-order is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textIn(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View dialogView(DialogFragment d) {
        // Valid only after the DialogFragment's dialog is created, which is why callers idle the
        // looper first.
        return d.getDialog().getWindow().getDecorView();
    }

    @Test
    public void goLiveWithTitleTagAndCoverThenAViewerEnters() throws Exception {
        LivePushActivity push = openPush(signIn("Host A"));
        LiveSettingFragment setting = (LiveSettingFragment) push.getSupportFragmentManager().findFragmentById(R.id.push);
        ((EditText) push.findViewById(R.id.title_edt)).setText("Evening songs");
        push.findViewById(R.id.tv_select_tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag dialog is added to the setting fragment's child manager, so it is looked up
        // there after the looper runs.
        DialogFragment tags = (DialogFragment) setting.getChildFragmentManager().findFragmentByTag("selectTagDialog");
        textIn(dialogView(tags), "Music").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Music", ((TextView) push.findViewById(R.id.tv_select_tag)).getText().toString());
        push.findViewById(R.id.iv_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View photo = dialogView((DialogFragment) setting.getChildFragmentManager().findFragmentByTag("choosePhotoDialog"));
        // Only the album choice is offered here, and it must start an ACTION_PICK activity for a
        // result.
        assertEquals(View.GONE, photo.findViewById(R.id.choose_take_photo_tv).getVisibility());
        photo.findViewById(R.id.choose_album_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(push).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(app().getCacheDir(), "cover.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // A 40 × 30 PNG in the cache is returned as the picked image, which the app then uploads.
        shadowOf(push).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageView cover = push.findViewById(R.id.iv_cover);
        // The cover counts as shown once its drawable no longer comes from either placeholder
        // resource.
        waitFor("the uploaded cover shown", () -> !Arrays.asList(R.drawable.ic_camera, R.drawable.ic_live_cover_placeholder)
                .contains(shadowOf(cover.getDrawable()).getCreatedFromResId()));
        push.findViewById(R.id.tv_start).performClick();
        idleFor(600);
        waitFor("live on", () -> push.getLiveId() != 0);

        long hostUid = UserManager.getInstance().getUser().getUid();
        // The server's prepared cover URL must point at stored bytes, proving the upload happened.
        String coverUrl = server().callAs(hostUid, "/live/prepare").get("data").getAsJsonObject().get("coverUrl").getAsString();
        assertTrue(server().uploaded(coverUrl).length > 0);
        Peer viewer = peer("Viewer B");
        assertTrue(viewer.seesInHot(hostUid, "Evening songs"));
        viewer.ok("/live/entry", "liveId", push.getLiveId());
        waitFor("one in the audience", () -> "1".contentEquals(((TextView) push.findViewById(R.id.live_audience_tv)).getText()));
    }

    @Test
    public void endingTheLiveShowsTheSummaryWithTheViewerAndTheGifts() {
        LivePushActivity push = goLive("Host C", "Talk");
        Peer viewer = peer("Viewer D");
        viewer.ok("/live/entry", "liveId", push.getLiveId());
        // The billing flag is on only for this purchase; the finally clears it even if buying
        // fails, so later code cannot buy for free.
        com.android.billingclient.api.BillingClient.setPaidForTests(true);
        try {
            viewer.buyDiamonds(push, "diamond_60");
        } finally {
            com.android.billingclient.api.BillingClient.setPaidForTests(false);
        }
        long hostUid = UserManager.getInstance().getUser().getUid();
        viewer.ok("/gift/send", "giftId", 3, "count", 2, "toUserId", hostUid, "liveId", push.getLiveId());
        // Two of gift 3 must show as income 20 on the host's label.
        waitFor("the income", () -> "20".contentEquals(((TextView) push.findViewById(R.id.live_income_tv)).getText()));

        push.findViewById(R.id.live_off_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) push.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        dialogView(confirm).findViewById(R.id.tv_ok).performClick();
        // The summary shows the only gift-giving viewer as top supporter, one in the audience, and
        // 20 as both profit and that viewer's share.
        waitFor("the summary", () -> push.findViewById(R.id.tv_mvp_name) != null
                && "Viewer D".contentEquals(((TextView) push.findViewById(R.id.tv_mvp_name)).getText()));
        assertEquals("1", ((TextView) push.findViewById(R.id.tv_audience)).getText().toString());
        assertEquals("20", ((TextView) push.findViewById(R.id.tv_profit)).getText().toString());
        assertEquals("20", ((TextView) push.findViewById(R.id.tv_mvp_bean)).getText().toString());
        // A live id of 0 shows the server closed the live.
        assertEquals(0, server().liveIdOf(hostUid));
    }
}
