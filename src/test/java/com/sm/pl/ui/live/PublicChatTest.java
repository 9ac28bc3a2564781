/*
 * Checks the room's public chat and following the host, end to end, with the signed-in app as one
 * viewer and the other accounts as Peer IM clients that record each message they receive. Each
 * test opens the room from the Hot list and then polls with await, which runs the app's main-loop
 * clock on between checks. Messages are checked three ways: what the Peers heard, what the public
 * screen shows, and what the server lists afterwards.
 */
package com.sm.pl.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sm.pl.R;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.fragment.LiveFragment;
import com.sm.pl.ui.msg.dialog.FollowRemindDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Public chat over IM and following the host from the room. */
public class PublicChatTest extends RoomTest {

    @Test
    public void aMessageReachesTheOthersInTheRoomAndTheirsShowOnThePublicScreen() {
        long host = host("Host A");
        Peer hostApp = peer(host);
        Peer other = peer(server().createAccount("Other", COUNTRY_CODE, newPhone(), PASSWORD));
        // The other account enters through the server before the viewer opens the room, so it is
        // already there to receive the room's broadcasts.
        server().callAs(other.uid, "/live/entry", "liveId", server().liveIdOf(host));
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        LiveFragment live = shown(play, LiveFragment.class);

        // say opens the input bar, types the text and taps send, as a user would.
        say(live, "hello host");
        await("the host's app to get it", () -> hostApp.heard("LIVE_USER_CHAT", "hello host"));
        await("the other viewer's app to get it", () -> other.heard("LIVE_USER_CHAT", "hello host"));
        // The public screen shows the sender's name, a colon, then the text, so "Viewer: hello
        // host" proves both the name and the message arrived.
        await("it on the public screen", () -> showsText(view(live, R.id.live_pub_pv), "Viewer: hello host"));

        // The host speaks through its own Peer, which publishes on its live topic as the app's
        // public chat does.
        hostApp.say(host, "welcome");
        await("the host's message", () -> showsText(view(live, R.id.live_pub_pv), "Host A: welcome"));
    }

    @Test
    public void aMutedViewerCannotSend() {
        long host = host("Host A");
        Peer hostApp = peer(host);
        LivePlayActivity play = openFromHot(viewer("Viewer"), host);
        LiveFragment live = shown(play, LiveFragment.class);

        // The host mutes this viewer through the server, using the signed-in uid from me().
        server().callAs(host, "/live/user/forbid", "liveId", server().liveIdOf(host), "userId", me());
        await("the mute notice", () -> "You have been muted in this live".equals(ShadowToast.getTextOfLatestToast()));
        say(live, "can I speak");
        // The send is refused in the app, so the text stays in the input and nothing goes out.
        assertEquals("This user has been muted", ShadowToast.getTextOfLatestToast());
        assertEquals("can I speak", ((EditText) view(live, R.id.pub_input_aet)).getText().toString());
        // Waiting for a later host message on the screen gives the IM traffic time to pass before
        // checking that the host never heard the muted text.
        hostApp.say(host, "quiet please");
        await("the host's message", () -> showsText(view(live, R.id.live_pub_pv), "quiet please"));
        assertFalse(hostApp.heard("LIVE_USER_CHAT", "can I speak"));
    }

    @Test
    public void followingFromTheRoomAndFromTheReminder() {
        long a = host("Host A");
        long b = host("Host B");
        Peer hostApp = peer(a);
        LivePlayActivity play = openFromHot(viewer("Viewer"), a);
        LiveFragment live = shown(play, LiveFragment.class);
        View follow = view(live, R.id.live_follow_iv);
        // The follow button shows only while the host is not followed, so its hiding is taken as
        // the follow being done.
        assertTrue(follow.isShown());
        follow.performClick();
        await("the follow", () -> !follow.isShown());
        await("the host's app to hear of it", () -> hostApp.heard("LIVE_USER_OTHER", "followed the host"));
        await("the follow on the public screen", () -> showsText(view(live, R.id.live_pub_pv), "Viewer followed the host"));

        // in a room not followed, the reminder comes after half a minute
        play.finish();
        // A fresh account, which follows nobody, opens Host B's room so that the reminder can
        // appear.
        LivePlayActivity other = openFromHot(viewer("Second viewer"), b);
        LiveFragment otherLive = shown(other, LiveFragment.class);
        // Moves the main loop's clock on by thirty seconds at once, so the reminder's timer fires
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        FollowRemindDialog remind = shown(other, FollowRemindDialog.class);
        assertTrue(showsText(remind.getDialog().getWindow().getDecorView(), "Host B"));
        view(remind, R.id.ll_follow).performClick();
        await("the follow", () -> !view(otherLive, R.id.live_follow_iv).isShown());
        // me() is now the second viewer, so the server's follow list proves the reminder's button
        // followed Host B.
        assertTrue(server().callAs(me(), "/relation/follow/list", "userId", me()).toString().contains("Host B"));
    }

    private static void say(LiveFragment live, String text) {
        view(live, R.id.live_input_tv).performClick();
        ((EditText) view(live, R.id.pub_input_aet)).setText(text);
        view(live, R.id.pub_send_atv).performClick();
    }
}
