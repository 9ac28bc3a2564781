package com.sm.pl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.im.dispatch.IMConnector;
import com.sm.pl.stub.server.Server;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.login.activity.PhonePwdLoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Runs the app against the stand-in server: screens are started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTest {

    private static final AtomicInteger PHONES = new AtomicInteger();
    protected static final String COUNTRY_CODE = "62";
    protected static final String PASSWORD = "secret12";

    protected static Server server() {
        return TestPearApplication.server;
    }

    protected static PearApplication app() {
        return (PearApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while network and IM threads work. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the next screen the app starts, checks it is the expected one and starts it. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return launch(screen, next[0]);
    }

    protected static String newPhone() {
        return String.valueOf(81_200_000_00L + System.nanoTime() % 1_000_000 * 100 + PHONES.incrementAndGet() % 100);
    }

    /** A new account on the server, signed in through the password screen; returns Main. */
    protected static MainActivity signIn(String name) {
        String phone = newPhone();
        server().createAccount(name, COUNTRY_CODE, phone, PASSWORD);
        return signIn(phone, PASSWORD);
    }

    protected static MainActivity signIn(String phone, String password) {
        Country country = new Country(COUNTRY_CODE);
        country.setFullName("Indonesia");
        PhonePwdLoginActivity login = launch(PhonePwdLoginActivity.class,
                PhonePwdLoginActivity.createIntentWithFlags(app(), country, phone, false));
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return follow(MainActivity.class);
    }

    /**
     * Ends the test's IM session and lets the main thread run what the app posted to it. Robolectric
     * clears the main looper between tests, and a dropped post leaves the process-wide EventBus
     * main poster and the LiveData managers (chat list, unread count, IM state) waiting for it, so
     * later tests would never see their events and values.
     */
    @After
    public void settleMainThread() {
        User user = UserManager.getInstance().getUser();
        IMConnector.stop();
        if (user != null) {
            waitFor("the IM session to end", () -> !server().imOnline(user.getUid()));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
