/*
 * Covers the session across app starts, each begun with a launcher intent aimed at SplashActivity.
 * A password sign-in is saved, so a fresh start after UserManager.reset restores the same user and
 * token and reconnects IM. Logout from Settings clears UserRepo, IMSettingsRepo and UserManager,
 * so the next start asks to log in. A password login from another client ends the saved session:
 * the next start reaches Main, is sent on to login with the kick reason, and the saved data is
 * cleared. signInToMain returns Main's controller so that a test can destroy Main and watch IM
 * close with it.
 */
package com.sm.pl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sm.pl.R;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.IMSettingsRepo;
import com.sm.pl.data.repository.UserRepo;
import com.sm.pl.ui.login.LoginTestBase;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.login.activity.PhonePwdLoginActivity;
import com.sm.pl.ui.me.MeFragment;
import com.sm.pl.ui.me.setting.activity.SettingActivity;
import com.sm.pl.data.model.Country;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The saved login at the next start, logout from Settings, and the forced logout. */
public class SessionTest extends LoginTestBase {

    /**
     * ACTION_MAIN with CATEGORY_LAUNCHER makes the start look like a tap on the launcher icon.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
    }

    /** Signs the phone in through the password screen; returns Main's controller, to close it later. */
    private static ActivityController<MainActivity> signInToMain(String phone) {
        Country country = new Country(COUNTRY_CODE);
        country.setFullName("Indonesia");
        PhonePwdLoginActivity login = launch(PhonePwdLoginActivity.class,
                PhonePwdLoginActivity.createIntentWithFlags(app(), country, phone, false));
        type(login, R.id.edit_pwd, PASSWORD);
        click(login, R.id.tv_login);
        Intent[] next = new Intent[1];
        // Each call to getNextStartedActivity consumes the intent it returns, so the array cell
        // keeps the one caught by the poll.
        waitFor("Main", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // setup takes the new Main through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    @Test
    public void savedLoginRestoresTheUserAndItsImAtTheNextStart() {
        String phone = newPhone();
        long uid = server().createAccount("Returning", COUNTRY_CODE, phone, PASSWORD);
        ActivityController<MainActivity> first = signInToMain(phone);
        waitFor("IM", () -> server().imOnline(uid));
        String token = UserManager.getInstance().getUser().getToken();
        // Destroying Main must close IM, so the start below reconnects from nothing.
        first.pause().stop().destroy();
        waitFor("IM closed with Main", () -> !server().imOnline(uid));

        // Clearing the in-memory user means the values checked below must come from storage.
        UserManager.getInstance().reset();
        launch(SplashActivity.class, launcherIntent());
        follow(MainActivity.class);
        User user = UserManager.getInstance().getUser();
        assertEquals(uid, user.getUid());
        assertEquals("Returning", user.getName());
        // Matching the token shows the saved token is reused and no new login took place.
        assertEquals(token, user.getToken());
        waitFor("IM again", () -> server().imOnline(uid));
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndTheNextStartAsksToLogIn() {
        String phone = newPhone();
        long uid = server().createAccount("Leaving", COUNTRY_CODE, phone, PASSWORD);
        MainActivity main = signInToMain(phone).get();
        waitFor("IM", () -> server().imOnline(uid));
        click(main, R.id.main_me_iv);
        MeFragment me = (MeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        me.requireView().findViewById(R.id.more_iv).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.logout_view);
        // Confirms the logout in the dialog that the logout row opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        follow(LoginActivity.class);
        // Both repositories and the in-memory user must be empty after logout.
        assertNull(new UserRepo().load());
        assertNull(new IMSettingsRepo().load());
        assertNull(UserManager.getInstance().getUser());
        waitFor("IM closed", () -> !server().imOnline(uid));

        // With nothing saved, a start goes straight to login.
        launch(SplashActivity.class, launcherIntent());
        follow(LoginActivity.class);
    }

    @Test
    public void loginOnAnotherDeviceEndsThisOneAtLoginWithTheReason() throws IOException {
        String phone = newPhone();
        long uid = server().createAccount("Twice", COUNTRY_CODE, phone, PASSWORD);
        ActivityController<MainActivity> first = signInToMain(phone);
        waitFor("IM", () -> server().imOnline(uid));
        first.pause().stop().destroy();
        waitFor("IM closed with Main", () -> !server().imOnline(uid));

        // The login is posted over plain HTTP, outside the app, so the server sees a second client
        // sign in.
        String body = "{\"params\":{\"countryCode\":\"" + COUNTRY_CODE + "\",\"phone\":\"" + phone
                + "\",\"pwd\":\"" + PASSWORD + "\"}}";
        try (Response other = new OkHttpClient().newCall(new Request.Builder().url(server().baseUrl() + "/login/pwd")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute()) {
            // Code 0 in the JSON marks a successful login.
            assertTrue(other.body().string().contains("\"code\":0"));
        }

        launch(SplashActivity.class, launcherIntent());
        // Main opens first because the saved session is still present locally; the app then moves
        // on to login once that session is refused.
        follow(MainActivity.class);
        LoginActivity login = follow(LoginActivity.class);
        // The kick reason may be shown after login opens, so the test waits for the dialog text.
        waitFor("the reason", () -> dialogText().contains(login.getString(R.string.kick_to_login)));
        assertNull(new UserRepo().load());
        assertNull(new IMSettingsRepo().load());

        // After the kick, nothing saved remains, so the next start goes straight to login.
        launch(SplashActivity.class, launcherIntent());
        follow(LoginActivity.class);
    }
}
