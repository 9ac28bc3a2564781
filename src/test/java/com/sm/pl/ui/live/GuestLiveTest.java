/*
 * Drives guest co-hosting end to end against the test server, from both seats. One test signs in
 * as a viewer, enters a host peer's room through watch, asks to join in the guest dialog, and has
 * the host peer accept and then hang up over HTTP. The other goes live as the host, accepts a
 * peer's request from the dialog, and hangs up there. Both tests watch the RTC channel through a
 * second engine made by hostChannel, whose joined set gains and loses uids. They read the stage
 * through first and guestShown.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static com.sm.pl.ui.live.LivePushTest.find;
import static com.sm.pl.ui.live.LivePushTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.dialog.GuestLiveDialog;
import com.sm.pl.ui.widget.GuestLiveView;
import com.sm.pl.ui.widget.GuestView;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** Guest co-hosting from the viewer's side. */
public class GuestLiveTest extends LiveTest {

    /** The host's RTC engine in its live's channel; it records who joins. */
    static RtcEngine hostChannel(long liveId, long hostUid, Set<Integer> joined) {
        // The handler's callbacks keep joined in step with the channel, so a test can poll it for
        // one uid arriving or leaving.
        RtcEngine engine = RtcEngine.create(app(), "stand-in", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined.add(uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                joined.remove(uid);
            }
        });
        engine.setChannelProfile(1);
        engine.setClientRole(1);
        // The channel name is "live_" plus the live id, and the engine joins under the given uid;
        // the tests wait for the app's uid to appear in this channel.
        engine.joinChannel(null, "live_" + liveId, null, (int) hostUid);
        return engine;
    }

    /**
     * Depth-first, pre-order search: root itself is returned when it matches, then each child
     * subtree in index order. Visibility is ignored, and the result is null when nothing matches.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The guest name the room's guest view shows, or null. */
    static String guestShown(Activity a) {
        GuestView view = first(a.getWindow().getDecorView(), GuestView.class);
        // Only the GuestView's own visibility flag is checked, so a hidden view counts as no guest
        // and yields null.
        return view == null || view.getVisibility() != View.VISIBLE ? null
                : ((TextView) view.findViewById(R.id.guest_view_name_tv)).getText().toString();
    }

    /** The viewer's room screen, started as the home list starts it. */
    static LivePlayActivity watch(Peer host) {
        long uid = UserManager.getInstance().getUser().getUid();
        // The IM connection must be up before entering, as the app's home list would have it; room
        // events after this point then have a listening client.
        waitFor("the IM connection", () -> server().imListening(uid));
        Anchor anchor = new Gson().fromJson(host.ok("/main/get", "uid", host.uid), Anchor.class);
        LivePlayActivity play = opened(launch(LivePlayActivity.class, LivePlayActivity.createIntent(app(), 0, anchor)));
        // The guest frame being present marks the room layout as inflated, which openGuestDialog
        // needs.
        waitFor("the room", () -> play.findViewById(R.id.live_guest_live_fl) != null);
        return play;
    }

    static GuestLiveDialog openGuestDialog(Activity a) {
        LiveTest.tapAgain(a.findViewById(R.id.live_guest_live_fl));
        // The lookup recurses into child fragment managers, and the cast requires a
        // FragmentActivity.
        waitFor("the guest dialog", () -> find((androidx.fragment.app.FragmentActivity) a, GuestLiveDialog.class) != null);
        return find((androidx.fragment.app.FragmentActivity) a, GuestLiveDialog.class);
    }

    static JsonArray waiting(Peer host, long liveId) {
        // Reads the waiting queue as the host sees it; its size is what the viewer test polls
        // after tapping join.
        return host.ok("/live/guest/list", "liveId", liveId).getAsJsonObject().getAsJsonArray("waitingUsers");
    }

    @Test
    public void aViewerAsksToJoinAndTheHostAccepts() {
        Peer host = LivePushTest.peer("Stage host");
        long liveId = server().startLive(host.uid, "Come on stage");
        signIn("Stage guest");
        long me = UserManager.getInstance().getUser().getUid();
        LivePushTest.grantLivePermissions();
        LivePlayActivity play = watch(host);
        Set<Integer> joined = new HashSet<>();
        // The host peer's own engine in the live's channel, so the guest's RTC join can be
        // observed from outside the app.
        RtcEngine hostEngine = hostChannel(liveId, host.uid, joined);

        GuestLiveDialog dialog = openGuestDialog(play);
        View join = dialogView(dialog).findViewById(R.id.join_video);
        waitFor("the join buttons", () -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        // Exactly one waiting user means the viewer's request reached the server.
        waitFor("the request", () -> waiting(host, liveId).size() == 1);

        host.ok("/live/guest/join/accept", "liveId", liveId, "userId", me);
        waitFor("the guest view", () -> "Stage guest".equals(guestShown(play)));
        GuestLiveView stage = first(play.getWindow().getDecorView(), GuestLiveView.class);
        assertEquals(View.VISIBLE, stage.getVisibility());
        // Each poll advances the looper clock 100 ms so the app's delayed RTC work runs before
        // joined is checked.
        waitFor("the guest in the host's channel", () -> {
            idleFor(100);
            return joined.contains((int) me);
        });

        host.ok("/live/guest/hangup/by/host", "liveId", liveId, "userId", me);
        waitFor("back to watching", () -> {
            idleFor(100);
            // Hang-up only counts once both the stage is hidden and the guest's uid has left the
            // channel.
            return stage.getVisibility() != View.VISIBLE && !joined.contains((int) me);
        });
        hostEngine.leaveChannel();
    }

    @Test
    public void theHostAcceptsAGuestAndHangsUp() {
        LivePushActivity push = LivePushTest.goLive("Host J", "Duet");
        long liveId = push.getLiveId();
        long me = UserManager.getInstance().getUser().getUid();
        Peer guest = LivePushTest.peer("Singer K");
        guest.ok("/live/entry", "liveId", liveId);
        guest.ok("/live/guest/join", "liveId", liveId, "video", true);
        // The waiting count label reaching "1" shows the host app received the peer's join
        // request.
        waitFor("the waiting count", () -> "1".contentEquals(((TextView) push.findViewById(R.id.live_guest_live_count_tv)).getText()));

        GuestLiveDialog dialog = openGuestDialog(push);
        RecyclerView list = dialogView(dialog).findViewById(R.id.waiting_list);
        waitFor("the waiting guest", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.remove_iv) != null);
        // Clicking the first row's remove_iv; the test then treats the dialog closing as the
        // acceptance.
        list.getChildAt(0).findViewById(R.id.remove_iv).performClick();
        waitFor("accepted", () -> find(push, GuestLiveDialog.class) == null);

        Set<Integer> joined = new HashSet<>();
        // Here the helper puts the guest peer's engine in the channel, so joined collects the
        // host's uid instead.
        RtcEngine guestEngine = hostChannel(liveId, guest.uid, joined);
        guest.ok("/live/guest/helo", "liveId", liveId);
        waitFor("the guest on the host's screen", () -> "Singer K".equals(guestShown(push)));
        waitFor("the host in the channel", () -> {
            idleFor(200);
            return joined.contains((int) me);
        });
        GuestLiveView stage = first(push.getWindow().getDecorView(), GuestLiveView.class);
        assertEquals(View.VISIBLE, stage.getVisibility());

        GuestLiveDialog again = openGuestDialog(push);
        View hangup = dialogView(again).findViewById(R.id.hangup);
        waitFor("the hang-up button", () -> hangup.getVisibility() == View.VISIBLE);
        hangup.performClick();
        // Runs the click's posted work so the confirm DialogFragment is committed and findable by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        dialogView((DialogFragment) again.getChildFragmentManager().findFragmentByTag("hangupConfirmDialog"))
                .findViewById(R.id.tv_ok).performClick();
        waitFor("the host alone again", () -> {
            idleFor(100);
            return stage.getVisibility() != View.VISIBLE && !joined.contains((int) me);
        });
        // The server's connected list being empty confirms the hang-up reached it, not just the
        // screen.
        assertEquals(0, guest.ok("/live/guest/list", "liveId", liveId).getAsJsonObject()
                .getAsJsonArray("connectedUsers").size());
        guestEngine.leaveChannel();
    }
}
