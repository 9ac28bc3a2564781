/*
 * Robolectric tests of binding a phone to an account that signed in with Google. One helper
 * creates that account on the test server, signs it in and opens Settings. Another fills the bind
 * screen with a phone and the SMS code the server recorded for it. A third sets the password and
 * returns the success screen. The first test binds a phone, checks the bound status and number,
 * resets the password by SMS and signs in with the new password. The second test uses a phone that
 * already has an account and expects a refusal dialog with no screen started.
 */
package com.sm.pl.ui.me.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.login.LoginTestBase;
import com.sm.pl.ui.me.setting.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A Google account binds a phone with a password, then resets that password by SMS. */
public class BindPhoneTest extends LoginTestBase {

    /** A Google account without a phone, signed in; returns its Settings screen. */
    private static SettingActivity settingsOfNewGoogleAccount() {
        // Play services are installed first because the next step signs in with Google.
        installPlayServices();
        // The token is built from a fresh phone number, so each run creates a distinct Google
        // account.
        String token = "google-" + newPhone();
        server().createGoogleAccount("Binder", token);
        signInWithGoogle(token);
        follow(MainActivity.class);
        return launch(SettingActivity.class, SettingActivity.newIntent(app(), false));
    }

    /** Enters the phone on the bind screen with the code the server sent to it. */
    private static void enterPhoneWithItsCode(BindPhoneActivity bind, String phone) {
        // The SMS code is looked up under COUNTRY_CODE, so the screen must show that country
        // before the phone is typed.
        waitFor("the country from the IP", () -> COUNTRY_CODE.equals(
                bind.<TextView>findViewById(R.id.bindPhoneTvCountryCode).getText().toString()));
        type(bind, R.id.bindPhoneEdtPhone, phone);
        click(bind, R.id.bindPhoneTvSendSms);
        // The code is read from the server's record of the last SMS sent to this number, so one
        // must exist before it is typed.
        waitFor("the SMS", () -> server().lastSmsCode(COUNTRY_CODE, phone) != null);
        type(bind, R.id.bindPhoneEdtSmsCode, server().lastSmsCode(COUNTRY_CODE, phone));
        click(bind, R.id.bindPhoneTvAction);
    }

    /**
     * Follows to the set-password screen, submits pwd and returns the success screen. Binding and
     * the SMS reset both use it.
     */
    private static BindPhoneSuccessActivity setPassword(String pwd) {
        BindPhoneSetPwdActivity setPwd = follow(BindPhoneSetPwdActivity.class);
        type(setPwd, R.id.bp_set_pwd_edt_pwd, pwd);
        click(setPwd, R.id.bp_set_pwd_tv_action);
        return follow(BindPhoneSuccessActivity.class);
    }

    @Test
    public void phoneIsBoundFromSettingsAndItsPasswordResetFromTheBoundScreen() {
        SettingActivity settings = settingsOfNewGoogleAccount();
        TextView status = settings.findViewById(R.id.phone_binding_status_tv);
        // contentEquals compares against the CharSequence from getText, so the match works without
        // converting the text to a String.
        waitFor("the bind status", () -> settings.getString(R.string.phone_not_bound).contentEquals(status.getText()));
        click(settings, R.id.phone_binding_view);
        String phone = newPhone();
        enterPhoneWithItsCode(follow(BindPhoneActivity.class), phone);
        BindPhoneSuccessActivity success = setPassword(PASSWORD);
        assertEquals(settings.getString(R.string.bp_success), success.<TextView>findViewById(R.id.tv_tip).getText().toString());
        // After binding, the signed-in uid must equal the uid the server now links to the phone.
        assertEquals(server().uidOfPhone(COUNTRY_CODE, phone), UserManager.getInstance().getUser().getUid());

        click(success, R.id.bs_setting);
        SettingActivity again = follow(SettingActivity.class);
        TextView bound = again.findViewById(R.id.phone_binding_status_tv);
        waitFor("the bound status", () -> again.getString(R.string.phone_bound).contentEquals(bound.getText()));
        click(again, R.id.phone_binding_view);
        BoundActivity boundScreen = follow(BoundActivity.class);
        // The number is expected as a plus sign, the country code, two spaces and the phone.
        assertEquals("+" + COUNTRY_CODE + "  " + phone,
                boundScreen.<TextView>findViewById(R.id.tv_phone_number).getText().toString());

        click(boundScreen, R.id.bp_option_reset_pwd);
        // The reset screen is built from the intent the bound screen started. This yields a
        // controller, so the test can later pause, stop and destroy it.
        ActivityController<ChangePwdSmsActivity> changeScreen = Robolectric.buildActivity(ChangePwdSmsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        ChangePwdSmsActivity change = changeScreen.get();
        click(change, R.id.tv_send_sms);
        // The send button turning disabled marks the start of the countdown, so a code has been
        // requested before the latest one is typed.
        waitFor("the SMS countdown", () -> !change.findViewById(R.id.tv_send_sms).isEnabled());
        type(change, R.id.edt_sms_code, server().lastSmsCode(COUNTRY_CODE, phone));
        click(change, R.id.tv_action);
        BindPhoneSuccessActivity reset = setPassword("another77");
        assertEquals(settings.getString(R.string.reset_login_pwd_success),
                reset.<TextView>findViewById(R.id.tv_tip).getText().toString());
        // The reset screen is torn down, then the main looper is idled for two seconds so
        // callbacks posted within that time run.
        changeScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        long uid = UserManager.getInstance().getUser().getUid();
        // The current uid must be online in IM before signing in again.
        waitFor("IM", () -> server().imOnline(uid));
        // Signing in with the new password confirms the reset reached the server.
        signIn(phone, "another77");
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefused() {
        String taken = newPhone();
        // The phone is given to another account before the Google account exists.
        server().createAccount("Owner", COUNTRY_CODE, taken, PASSWORD);
        SettingActivity settings = settingsOfNewGoogleAccount();
        waitFor("the bind status", () -> settings.getString(R.string.phone_not_bound)
                .contentEquals(settings.<TextView>findViewById(R.id.phone_binding_status_tv).getText()));
        click(settings, R.id.phone_binding_view);
        enterPhoneWithItsCode(follow(BindPhoneActivity.class), taken);
        BindPhoneSetPwdActivity setPwd = follow(BindPhoneSetPwdActivity.class);
        type(setPwd, R.id.bp_set_pwd_edt_pwd, PASSWORD);
        click(setPwd, R.id.bp_set_pwd_tv_action);
        // The refusal must appear as a dialog holding phone_already_bound.
        waitFor("the refusal", () -> dialogText().contains(setPwd.getString(R.string.phone_already_bound)));
        // After the refusal, no activity may have been started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
