package com.sm.pl.ui.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.Steps;
import com.sm.pl.data.model.manager.BillingPurchaseManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.vm.LoginViewModel;

import com.sm.im.client.mqtt.event.ConnectEvent;
import com.sm.im.client.mqtt.connect.ConnectResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Helpers for tests in a live room: entering it, buying diamonds, finding views in any window. */
public abstract class LiveRoomTest extends AppTest {

    /**
     * The purchase manager is one per process, but each test is a new application: it starts
     * with a new manager, and the old one does no more work.
     */
    @Before
    @After
    public void newBillingManager() throws ReflectiveOperationException {
        freeMainThreadPoster();
        BillingClient.setPaidForTests(false);
        Field instance = BillingPurchaseManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        if (old != null) {
            Field executor = BillingPurchaseManager.class.getDeclaredField("mExecutorService");
            executor.setAccessible(true);
            ((ExecutorService) executor.get(old)).shutdownNow();
            ExecutorService dead = Executors.newSingleThreadExecutor();
            dead.shutdown();
            executor.set(old, dead);
        }
        instance.set(null, null);
    }

    /** Opens the host's live the way the app's links do (PageRouter), and returns the room. */
    protected static LivePlayActivity enterRoom(FragmentActivity from, long hostUid) {
        PageRouter.openAnchorLive(from, from, hostUid);
        return follow(LivePlayActivity.class);
    }

    protected static long me() {
        return UserManager.getInstance().getUser().getUid();
    }

    /**
     * Buys the first product on the wallet screen the app opened, with the billing stand-in paid
     * for this purchase only; returns the balance the server credited.
     */
    protected static long buyOn(WalletActivity wallet) throws ReflectiveOperationException {
        inOrder(BillingPurchaseManager.getInstance());
        return Steps.buyDiamonds(wallet);
    }

    /**
     * EventBus is one per JVM, its main-thread poster too: a delivery still queued when the last
     * test's looper was reset is gone, and the poster would wait for it for ever.
     */
    private static void freeMainThreadPoster() throws ReflectiveOperationException {
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.set(poster, false);
        }
    }

    /**
     * The stand-in store answers a purchase at once, where Play's sheet takes the user seconds:
     * the manager's work runs on one thread here, so the order record is saved before the
     * answer is handled, as it always is on a device.
     */
    private static void inOrder(BillingPurchaseManager manager) throws ReflectiveOperationException {
        Field executor = BillingPurchaseManager.class.getDeclaredField("mExecutorService");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(manager)).shutdown();
        executor.set(manager, Executors.newSingleThreadExecutor());
    }

    /** A new account that bought diamonds through the wallet; returns its Main screen. */
    protected static MainActivity buyer(String name) throws ReflectiveOperationException {
        MainActivity main = signInOnline(name);
        buyOn(launch(WalletActivity.class, WalletActivity.createIntent(app(), false)));
        return main;
    }

    /** Signs the account out as Settings does (session and IM), leaving it to another phone. */
    protected static long signOut(MainActivity main) {
        long account = me();
        new LoginViewModel().logout();
        main.finish();
        return account;
    }

    /** Signs in on this phone and waits until its IM connection is up, as a user opening Main would. */
    protected static MainActivity signInOnline(String name) {
        ImConnected listener = new ImConnected();
        EventBus.getDefault().register(listener);
        try {
            MainActivity main = signIn(name);
            waitFor("the IM connection", () -> listener.connected);
            return main;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    public static class ImConnected {
        volatile boolean connected;

        @Subscribe
        public void onConnect(ConnectEvent event) {
            connected |= event.getResult() == ConnectResult.SUCCESS;
        }
    }

    /** A new account, as another phone holds it; returns its uid. */
    protected static long otherPhoneSignIn(String name) {
        return server().createAccount(name, COUNTRY_CODE, newPhone(), PASSWORD);
    }

    /** The shown view with this id, in the newest window (activity or dialog) that has one. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(int id) {
        return (T) find(v -> v.getId() == id);
    }

    /** The shown view with this id and text. */
    protected static View shownText(int id, String text) {
        return find(v -> v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Like waitFor, while the app's clock runs on (animations and timed views move on). */
    protected static void waitWhileTimePasses(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    protected static <T extends View> T await(String what, int id) {
        waitFor(what, () -> shown(id) != null);
        return shown(id);
    }

    protected static <T extends View> T awaitWhileTimePasses(String what, int id) {
        waitWhileTimePasses(what, () -> shown(id) != null);
        return shown(id);
    }

    protected static String text(int id) {
        TextView view = shown(id);
        return view == null ? null : view.getText().toString();
    }

    protected static View find(Predicate<View> match) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this kind under view, shown or not. */
    protected static <T extends View> T anyOf(View view, Class<T> kind) {
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = anyOf(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
