package com.sm.pl.ui.live;

import android.app.Activity;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sm.pl.AppTest;
import com.sm.pl.R;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tests' base: the room screens a test opens are destroyed after it, as leaving them
 * would, so that they stop hearing the next test's IM events.
 */
public abstract class LiveTest extends AppTest {

    static final List<Activity> OPEN = new ArrayList<>();

    static <T extends Activity> T opened(T screen) {
        OPEN.add(screen);
        return screen;
    }

    /**
     * Taps a room button again as a user would: the room drops a second tap on the same button
     * within a second of the last one it took (ClickUtils), so this waits that second out.
     */
    static void tapAgain(View button) {
        Object last = button.getTag(R.id.tag_fast_click);
        LivePushTest.idleFor(1100);
        long giveUp = System.nanoTime() + 2_000_000_000L;
        while (last != null && System.currentTimeMillis() - (Long) last <= 1000 && System.nanoTime() < giveUp) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        button.performClick();
    }

    @After
    public void closeScreens() {
        for (Activity screen : OPEN) {
            if (!screen.isDestroyed()) {
                screen.finish();
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
            }
        }
        OPEN.clear();
    }
}
