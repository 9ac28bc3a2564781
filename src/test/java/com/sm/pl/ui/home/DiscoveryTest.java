package com.sm.pl.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.fragment.HomeFragment;
import com.sm.pl.vm.GiftViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The home and discovery tests: what they look at and touch on screen. */
public abstract class DiscoveryTest extends AppTest {

    /** waitFor, for the helpers beside the tests. */
    public static void until(String what, BooleanSupplier condition) {
        waitFor(what, condition);
    }

    /** A name no other test uses. */
    protected static String unique(String name) {
        return name + " " + Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    }

    /** The visible texts under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** The visible view showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        TextView view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /** A finger's tap on the middle of the view, handed to whatever there takes it. */
    public static void tap(View view) {
        waitFor("the view laid out", () -> view.getWidth() > 0 && view.getHeight() > 0);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows this text. */
    protected static View rowShowing(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        AtomicReference<Fragment> found = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            fm.getFragments().stream().filter(type::isInstance).findFirst().ifPresent(found::set);
            return found.get() != null;
        });
        return (T) found.get();
    }

    /** The home page of Main, once shown. */
    protected static HomeFragment home(MainActivity main) {
        HomeFragment home = fragment(main.getSupportFragmentManager(), HomeFragment.class);
        waitFor("home", home::isVisible);
        return home;
    }

    /** The row of the list's item at this adapter position, scrolled into view. */
    public static View row(RecyclerView list, int adapterPosition) {
        list.scrollToPosition(adapterPosition);
        AtomicReference<RecyclerView.ViewHolder> holder = new AtomicReference<>();
        waitFor("row " + adapterPosition, () -> {
            holder.set(list.findViewHolderForAdapterPosition(adapterPosition));
            return holder.get() != null;
        });
        return holder.get().itemView;
    }

    /** The position of the host in the list, or -1. */
    public static int indexOf(List<? extends Anchor> anchors, long uid) {
        for (int i = 0; i < anchors.size(); i++) {
            if (anchors.get(i).getUserBase().getUid() == uid) {
                return i;
            }
        }
        return -1;
    }

    /** The intent of the next screen the app started (not opened), checked against the class. */
    protected static Intent nextStarted(Class<?> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The answer of a view model call. */
    protected static <R extends ApiResult<?>> R await(LiveData<R> call) {
        AtomicReference<R> result = new AtomicReference<>();
        call.observeForever(result::set);
        waitFor("the answer", () -> result.get() != null);
        return result.get();
    }

    /** The signed-in user's uid. */
    protected static long me() {
        return UserManager.getInstance().getUser().getUid();
    }

    /** Roses (1 diamond each) from the signed-in user to the host, in the host's live. */
    protected static void sendRoses(long host, long count) {
        ApiResult<?> sent = await(new GiftViewModel().sendGift2(1L, server().liveIdOf(host), host, null, count));
        assertTrue(sent.getMessage(), sent.isSuccess());
    }
}
