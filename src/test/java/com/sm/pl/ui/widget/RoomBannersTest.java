package com.sm.pl.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.sm.pl.data.im.payload.blindbox.BlindboxNotification;
import com.sm.pl.data.im.payload.live.LiveNotification;
import com.sm.pl.data.im.payload.live.LiveRecommendCard;
import com.sm.pl.data.im.payload.live.LiveUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.Consumer;

/**
 * The room's queued banners when the room is left (reset) or closed (release) while one is
 * leaving: nothing queued before shows, and a banner added afterwards keeps its whole time.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBannersTest {

    /** Frames come with the clock, so the banners' animations take their time. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** On screen, as in the room: a view's delayed posts run only while it is attached. */
    private static <T extends View> T shown(T view) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        return view;
    }

    private static void idleFor(long millis) {
        for (long frame = 0; frame < millis; frame += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static LiveRecommendCard card(String name) {
        LiveUser user = new LiveUser();
        user.setName(name);
        LiveRecommendCard card = new LiveRecommendCard();
        card.setLiveUser(user);
        return card;
    }

    @Test
    public void recommendCards() {
        LiveRecCardView view = shown(new LiveRecCardView(RuntimeEnvironment.getApplication()));
        view.addCard(card("A"));
        view.addCard(card("B"));
        idleFor(300 + 5000 + 150);
        view.reset();
        idleFor(1000);
        assertEquals(View.INVISIBLE, view.getVisibility());

        // Left during a slide-in: a card added later stays its five seconds
        view.addCard(card("C"));
        idleFor(100);
        view.reset();
        idleFor(1000);
        view.addCard(card("D"));
        idleFor(300 + 4800);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0f, view.getTranslationX(), 0f);

        // Closed while D leaves and E waits
        view.addCard(card("E"));
        idleFor(200 + 150);
        view.release();
    }

    @Test
    public void superMangoNotices() {
        Gson gson = new Gson();
        SuperMangoNotifyView view = shown(new SuperMangoNotifyView(RuntimeEnvironment.getApplication()));
        for (String text : new String[]{"one", "two", "three"}) {
            view.addNotification(gson.fromJson("{\"html\":\"" + text + "\"}", BlindboxNotification.class));
        }
        idleFor(1000 + 6000 + 500);
        view.reset();
        idleFor(2000);
        view.addNotification(gson.fromJson("{\"html\":\"four\"}", BlindboxNotification.class));
        idleFor(1000 + 5500);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0f, view.getTranslationX(), 0f);
    }

    /** Both notices of the room's gifts: in for 1 s, on for 3 s, out for 1 s. */
    private static void giftNotices(View view, Consumer<LiveNotification> add, Runnable reset) {
        for (String text : new String[]{"one", "two", "three"}) {
            LiveNotification notice = new LiveNotification();
            notice.setHtml(text);
            notice.setUid(7);
            if (text.equals("three")) {
                idleFor(1000 + 3000 + 500);
                reset.run();
                idleFor(2000);
            }
            add.accept(notice);
        }
        idleFor(1000 + 2500);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(0f, view.getTranslationX(), 0f);
    }

    @Test
    public void luckyGiftNotices() {
        LiveLuckGiftNotifyView view = shown(new LiveLuckGiftNotifyView(RuntimeEnvironment.getApplication()));
        giftNotices(view, view::showNotification, view::reset);
    }

    @Test
    public void roomNotices() {
        LiveNotifyView view = shown(new LiveNotifyView(RuntimeEnvironment.getApplication()));
        giftNotices(view, view::addNotification, view::reset);
    }
}
