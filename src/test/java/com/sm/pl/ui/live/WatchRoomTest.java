/*
 * Drives a viewer through rooms other accounts opened, from Main's hot list into the play screen.
 * It covers the swipe to the next room, the mini window that back leaves on Main, the leave
 * button, the end screen and share. Each test starts hosts and a viewer through the RoomTest
 * helpers and checks what the screens show against the stream URL the player holds. The lifecycle
 * of Main and of the room is stepped by hand, in the order Android uses when one activity finishes
 * over another.
 */
package com.sm.pl.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.fragment.LiveFragment;
import com.sm.pl.ui.live.fragment.livefinish.UserLiveFinishFragment;
import com.sm.pl.ui.widget.floatingview.DragView;
import com.sm.pl.ui.widget.LiveSlideGuide;
import com.sm.pl.ui.widget.LiveSlideView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Watching a room another account opened: entry and swipe, the mini window, the end
 * screen and share.
 */
public class WatchRoomTest extends RoomTest {

    @Test
    public void roomFromHotShowsTheHostPlaysItsStreamAndSwipesToTheNextRoom() {
        // Host B is started only so that the room list has a second entry for the swipe to reach.
        long a = host("Host A");
        host("Host B");
        MainActivity main = viewer("Viewer");
        LivePlayActivity play = openFromHot(main, a);
        LiveFragment live = shown(play, LiveFragment.class);

        assertEquals("Host A", ((TextView) view(live, R.id.live_username_tv)).getText().toString());
        // The entry notice reaches the public screen asynchronously, so it is awaited rather than
        // read at once.
        await("the entry on the public screen", () -> showsText(view(live, R.id.live_pub_pv), "Viewer entered the live"));
        assertEquals("1", ((TextView) view(live, R.id.live_audience_tv)).getText().toString());
        String streamA = play.getAnchor().getLive().getPullUrls().get(0);
        // The first pull URL carries the host's uid, so a URL containing "stream_<uid>_" ties the
        // playing stream to Host A.
        assertTrue(streamA.contains("stream_" + a + "_"));
        assertEquals(streamA, playerUrl());

        // the guide comes first; once read, a swipe up opens the next room of the list
        firstOf(play.getWindow().getDecorView(), LiveSlideGuide.class).performClick();
        // The guide has just been clicked away, so the touches reach the slide view of the first
        // fragment in the manager.
        swipeUp(view(play.getSupportFragmentManager().getFragments().get(0), R.id.lsv_slide));
        // The expected next room wraps around the list: with two anchors and the current one at
        // index 1, (1 + 1) % 2 picks index 0.
        Anchor next = play.getAnchorList().get((play.getAnchorList().indexOf(play.getAnchor()) + 1) % play.getAnchorList().size());
        // The activity the swipe started is handed back to the running room as a new intent, so
        // the same LiveFragment instance is expected to show the next host.
        room.newIntent(started(LivePlayActivity.class));
        await("the next room's host", () -> next.getUserBase().getName().equals(
                ((TextView) view(live, R.id.live_username_tv)).getText().toString()));
        assertNotEquals(a, play.getAnchor().getUserBase().getUid());
        assertEquals(next.getLive().getPullUrls().get(0), playerUrl());
    }

    @Test
    public void leavingByBackKeepsAMiniWindowOnMainThatReopensTheRoom() {
        long a = host("Host A");
        MainActivity main = viewer("Viewer");
        LivePlayActivity play = openFromHot(main, a);
        shown(play, LiveFragment.class);
        String stream = playerUrl();
        Instrumentation screens = InstrumentationRegistry.getInstrumentation();
        // Main is paused and stopped as it would be under the room, so that its later restart,
        // start and resume follow a valid order.
        screens.callActivityOnPause(main);
        screens.callActivityOnStop(main);

        // back (not the leave button): the room goes, Main comes back with the room in a mini window
        play.onBackPressed();
        // The room pauses, Main restarts, starts and resumes, and only then is the room stopped
        // and destroyed, as when a finishing activity uncovers the one below it.
        room.pause();
        screens.callActivityOnRestart(main);
        screens.callActivityOnStart(main);
        screens.callActivityOnResume(main);
        room.stop().destroy();
        DragView window = firstOf(main.findViewById(android.R.id.content), DragView.class);
        assertNotNull(window);
        // The mini window keeps playing the same stream the room played.
        assertEquals(stream, playerUrl());

        // A tap on the window's video surface reopens the room; the test expects the same host and
        // the same stream.
        firstOf(window, SurfaceView.class).performClick();
        LivePlayActivity again = enter();
        assertEquals(a, again.getAnchor().getUserBase().getUid());
        assertEquals("Host A", ((TextView) view(shown(again, LiveFragment.class), R.id.live_username_tv)).getText().toString());
        assertEquals(stream, playerUrl());
    }

    @Test
    public void theLeaveButtonLeavesNoMiniWindowAndStopsTheStream() {
        long a = host("Host A");
        MainActivity main = viewer("Viewer");
        LivePlayActivity play = openFromHot(main, a);
        shown(play, LiveFragment.class);
        play.findViewById(R.id.iv_leave).performClick();
        assertTrue(play.isFinishing());
        // Once the room is finishing, its remaining lifecycle is run so that Main can resume and
        // be checked.
        room.pause().stop().destroy();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertNull(firstOf(main.findViewById(android.R.id.content), DragView.class));
        // After the leave button no mini window is expected and the player holds no URL.
        assertNull(playerUrl());
    }

    @Test
    public void theMiniWindowClosesWhenTheLiveEnds() {
        long a = host("Host A");
        MainActivity main = viewer("Viewer");
        LivePlayActivity play = openFromHot(main, a);
        shown(play, LiveFragment.class);
        play.onBackPressed();
        room.pause().stop().destroy();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The mini window is present before the live is stopped, so its later absence comes from
        // the end of the live.
        assertNotNull(firstOf(main.findViewById(android.R.id.content), DragView.class));

        server().stopLive(a);
        await("the window to close", () -> firstOf(main.findViewById(android.R.id.content), DragView.class) == null);
        assertNull(playerUrl());
    }

    @Test
    public void theEndedLiveShowsTheEndScreenWithTheFollowedHosts() {
        long a = host("Host A");
        long b = host("Host B");
        MainActivity main = viewer("Viewer");
        // Host B is followed through the server before entering, so the end screen has a followed
        // host to list.
        server().callAs(me(), "/relation/follow", "userId", b, "on", true);
        LivePlayActivity play = openFromHot(main, a);
        LiveFragment live = shown(play, LiveFragment.class);
        view(live, R.id.live_follow_iv).performClick();
        // The follow icon hides once the follow goes through.
        await("the follow", () -> !view(live, R.id.live_follow_iv).isShown());

        server().stopLive(a);
        UserLiveFinishFragment end = shown(play, UserLiveFinishFragment.class);
        await("the followed hosts", () -> showsText(end.getView(), "Host B"));
        assertTrue(showsText(end.getView(), "The live has ended"));
        assertTrue(showsText(end.getView(), "Host A"));
        assertNull(playerUrl());

        view(end, R.id.baseUserLiveFinishFragment_CloseIv).performClick();
        // The close button of the end screen finishes the whole room.
        await("the room to close", play::isFinishing);
    }

    @Test
    public void shareCopiesTheLink() {
        long a = host("Host A");
        LivePlayActivity play = openFromHot(viewer("Viewer"), a);
        view(shown(play, LiveFragment.class), R.id.live_share_iv).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is compared with a fixed URL, and a "Copied" toast confirms the copy.
        assertEquals("https://share.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    /** A swipe up over the middle of the room (the public screen below keeps its own drags). */
    private static void swipeUp(View slide) {
        // Four events share one down time: a press at (500, 1000), moves to 700 and 400 at 50 ms
        // steps, and a release at 400, which is a 600 pixel upward drag over 150 ms.
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 700, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 400, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 400, 0));
    }
}
