/*
 * Logs a registered phone in with its password or an SMS code, or resets its password by SMS. Each
 * test creates a fresh account on the server, then goes from the login screen through the phone
 * screen, which waits for the country code from the IP, to the password screen. Wrong inputs are
 * checked through the text of the latest dialog and the absence of a started activity, and success
 * through the uid the user manager holds on Main.
 */
package com.sm.pl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sm.pl.R;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.login.activity.ForgetPwdActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.login.activity.PhoneNumberActivity;
import com.sm.pl.ui.login.activity.PhonePwdLoginActivity;
import com.sm.pl.ui.login.activity.PhoneSMSLoginActivity;
import com.sm.pl.ui.login.activity.SetPwdActivity;

import org.junit.Test;

/** A registered phone logs in with its password, with an SMS code, or resets the password. */
public class LoginTest extends LoginTestBase {

    private static PhonePwdLoginActivity passwordScreenOf(String phone) {
        click(launch(LoginActivity.class, new Intent(app(), LoginActivity.class)), R.id.phone_iv);
        PhoneNumberActivity number = follow(PhoneNumberActivity.class);
        // The phone can only be typed once the country code from the IP is set, or the number
        // would go with another country.
        waitFor("the country from the IP", () -> COUNTRY_CODE.equals(
                number.<android.widget.TextView>findViewById(R.id.country_code_tv).getText().toString()));
        type(number, R.id.phone_edt, phone);
        click(number, R.id.phone_next_tv);
        // A registered number leads to the password screen; a new one leads to sign-up.
        return follow(PhonePwdLoginActivity.class);
    }

    private static String newAccount() {
        String phone = newPhone();
        // The account is created directly on the server with the shared country code and password.
        server().createAccount("Login user", COUNTRY_CODE, phone, PASSWORD);
        return phone;
    }

    @Test
    public void registeredPhoneLogsInWithItsPasswordAfterAWrongOne() {
        String phone = newAccount();
        PhonePwdLoginActivity login = passwordScreenOf(phone);
        assertEquals(phone, login.<android.widget.TextView>findViewById(R.id.tv_phone).getText().toString());

        type(login, R.id.edit_pwd, "wrong-pass");
        click(login, R.id.tv_login);
        // The server's refusal appears in the loading dialog's text, and no screen is started.
        waitFor("the refusal", () -> dialogText().contains("wrong password"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        type(login, R.id.edit_pwd, PASSWORD);
        click(login, R.id.tv_login);
        follow(MainActivity.class);
        assertEquals(server().uidOfPhone(COUNTRY_CODE, phone), UserManager.getInstance().getUser().getUid());
    }

    @Test
    public void passwordScreenTakesSixToSixteenCharacters() {
        PhonePwdLoginActivity login = passwordScreenOf(newAccount());
        type(login, R.id.edit_pwd, "12345");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.edit_pwd, "12345678901234567");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.edit_pwd, "123456");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void smsLoginTakesOnlyTheCodeTheServerSent() {
        String phone = newAccount();
        click(passwordScreenOf(phone), R.id.tv_phone_code);
        PhoneSMSLoginActivity sms = follow(PhoneSMSLoginActivity.class);
        // The login button stays disabled until a code is entered.
        assertFalse(sms.findViewById(R.id.tv_sms_login).isEnabled());
        click(sms, R.id.tv_send_sms);
        waitFor("the SMS", () -> server().lastSmsCode(COUNTRY_CODE, phone) != null);
        String code = server().lastSmsCode(COUNTRY_CODE, phone);

        // The wrong code is chosen to differ from the sent one: "111111" if the server sent
        // "000000", otherwise "000000".
        type(sms, R.id.edit_sms_code, code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.tv_sms_login);
        waitFor("the refusal", () -> dialogText().contains("wrong verification code"));

        type(sms, R.id.edit_sms_code, code);
        click(sms, R.id.tv_sms_login);
        follow(MainActivity.class);
        assertEquals(server().uidOfPhone(COUNTRY_CODE, phone), UserManager.getInstance().getUser().getUid());
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        String phone = newAccount();
        click(passwordScreenOf(phone), R.id.tv_forgot_password);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        click(forget, R.id.tv_forget_send_sms);
        waitFor("the SMS", () -> server().lastSmsCode(COUNTRY_CODE, phone) != null);
        type(forget, R.id.edt_forget_sms_code, server().lastSmsCode(COUNTRY_CODE, phone));
        click(forget, R.id.tv_forget_action);

        SetPwdActivity reset = follow(SetPwdActivity.class);
        type(reset, R.id.edt_pwd, "newpass99");
        click(reset, R.id.tv_set_pwd_action);
        // After the reset the flow returns to the password screen, where the old password is
        // refused and the new one logs in.
        PhonePwdLoginActivity login = follow(PhonePwdLoginActivity.class);

        type(login, R.id.edit_pwd, PASSWORD);
        click(login, R.id.tv_login);
        waitFor("the old password refused", () -> dialogText().contains("wrong password"));
        type(login, R.id.edit_pwd, "newpass99");
        click(login, R.id.tv_login);
        follow(MainActivity.class);
    }
}
