package com.sm.pl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.SplashActivity;
import com.sm.pl.ui.home.activity.RecommendActivity;
import com.sm.pl.ui.home.adapter.HostRecommendAdapter;
import com.sm.pl.ui.login.activity.FillProfileActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.login.activity.PhoneNumberActivity;
import com.sm.pl.ui.login.activity.SetPwdActivity;
import com.sm.pl.ui.login.activity.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J2 and J5: a new phone number signs up from the login screen and lands on Main. */
public class SignUpTest extends LoginTestBase {

    @Test
    public void newPhoneSignsUpWithTheSmsCodeAndLandsOnMain() {
        long host = server().createLiveHost("Suggested host", "Indonesia");
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName()));
        click(follow(LoginActivity.class), R.id.phone_iv);
        PhoneNumberActivity number = follow(PhoneNumberActivity.class);
        TextView code = number.findViewById(R.id.country_code_tv);
        waitFor("the country from the IP", () -> COUNTRY_CODE.equals(code.getText().toString()));

        String phone = newPhone();
        type(number, R.id.phone_edt, phone);
        click(number, R.id.phone_next_tv);
        SignUpActivity signUp = follow(SignUpActivity.class);
        click(signUp, R.id.tv_send_sms_code);
        waitFor("the SMS", () -> server().lastSmsCode(COUNTRY_CODE, phone) != null);
        type(signUp, R.id.edt_sms_code, server().lastSmsCode(COUNTRY_CODE, phone));
        click(signUp, R.id.tv_sign_up_action);

        SetPwdActivity setPwd = follow(SetPwdActivity.class);
        type(setPwd, R.id.edt_pwd, PASSWORD);
        click(setPwd, R.id.tv_set_pwd_action);

        FillProfileActivity profile = follow(FillProfileActivity.class);
        click(profile, R.id.female_ll);
        click(profile, R.id.submit_btn);

        RecommendActivity recommend = follow(RecommendActivity.class);
        waitFor("the suggested hosts", () -> recommend.findViewById(R.id.tv_Rec_follow).isEnabled());
        List<Long> hosts = ((HostRecommendAdapter) ((RecyclerView) recommend.findViewById(R.id.rv_Rec_host))
                .getAdapter()).getSelectedUids();
        assertTrue(hosts.contains(host) || hosts.size() == 9);
        click(recommend, R.id.tv_Rec_follow);
        follow(MainActivity.class);

        long uid = server().uidOfPhone(COUNTRY_CODE, phone);
        assertNotEquals(0, uid);
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
        assertEquals("female", UserManager.getInstance().getUser().getGender());
        for (long h : hosts) {
            assertTrue(server().follows(uid, h));
        }
    }

    @Test
    public void signUpStopsAtAWrongCodeAndAProfileWithoutGender() {
        String phone = newPhone();
        PhoneNumberActivity number = launch(PhoneNumberActivity.class, new Intent(app(), PhoneNumberActivity.class));
        assertFalse(number.findViewById(R.id.phone_next_tv).isEnabled());
        waitFor("the country from the IP", () -> COUNTRY_CODE.equals(
                number.<TextView>findViewById(R.id.country_code_tv).getText().toString()));
        type(number, R.id.phone_edt, phone);
        click(number, R.id.phone_next_tv);
        SignUpActivity signUp = follow(SignUpActivity.class);
        assertFalse(signUp.findViewById(R.id.tv_sign_up_action).isEnabled());
        click(signUp, R.id.tv_send_sms_code);
        waitFor("the SMS", () -> server().lastSmsCode(COUNTRY_CODE, phone) != null);
        String code = server().lastSmsCode(COUNTRY_CODE, phone);
        type(signUp, R.id.edt_sms_code, code.equals("000000") ? "111111" : "000000");
        click(signUp, R.id.tv_sign_up_action);
        waitFor("the refusal", () -> dialogText().contains("wrong verification code"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        type(signUp, R.id.edt_sms_code, code);
        click(signUp, R.id.tv_sign_up_action);
        SetPwdActivity setPwd = follow(SetPwdActivity.class);
        type(setPwd, R.id.edt_pwd, "12345");
        assertFalse(setPwd.findViewById(R.id.tv_set_pwd_action).isEnabled());
        type(setPwd, R.id.edt_pwd, PASSWORD);
        click(setPwd, R.id.tv_set_pwd_action);
        FillProfileActivity profile = follow(FillProfileActivity.class);
        click(profile, R.id.submit_btn);
        assertEquals(app().getString(R.string.tip_select_gender), ShadowToast.getTextOfLatestToast());
        waitFor("nothing registered", () -> true);
        assertEquals(0, server().uidOfPhone(COUNTRY_CODE, phone));
    }
}
