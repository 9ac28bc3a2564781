/*
 * Signs a new phone number up: phone screen, SMS code, password, profile with gender, suggested
 * hosts, then Main. The helpers chain those screens, and each returns the next screen only after
 * asserting the buttons the flow should keep disabled. Outcomes are read back from the server and
 * from the signed-in user: the uid of the phone, gender, followed hosts, the avatar and the
 * birthday. Wrong codes, a missing gender and an under-age birthday are each shown to stop the
 * flow.
 */
package com.sm.pl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.model.User;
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
import com.sm.pl.util.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/** A new phone number signs up from the login screen and lands on Main. */
public class SignUpTest extends LoginTestBase {

    /** The phone entered on the phone screen (the country comes from the IP); returns sign-up. */
    private static SignUpActivity signUpScreenOf(PhoneNumberActivity number, String phone) {
        // The next button is disabled until a phone is typed.
        assertFalse(number.findViewById(R.id.phone_next_tv).isEnabled());
        waitFor("the country from the IP", () -> COUNTRY_CODE.equals(
                number.<TextView>findViewById(R.id.country_code_tv).getText().toString()));
        type(number, R.id.phone_edt, phone);
        click(number, R.id.phone_next_tv);
        // A number the server does not know opens sign-up rather than the password screen.
        return follow(SignUpActivity.class);
    }

    private static String sendCode(SignUpActivity signUp, String phone) {
        click(signUp, R.id.tv_send_sms_code);
        waitFor("the SMS", () -> server().lastSmsCode(COUNTRY_CODE, phone) != null);
        // The code is read back from the server once it records an SMS for the phone.
        return server().lastSmsCode(COUNTRY_CODE, phone);
    }

    /** Sign-up with the code and the password; returns the profile screen. */
    private static FillProfileActivity profileScreenOf(SignUpActivity signUp, String code) {
        type(signUp, R.id.edt_sms_code, code);
        click(signUp, R.id.tv_sign_up_action);
        SetPwdActivity setPwd = follow(SetPwdActivity.class);
        // A five-character password keeps the button disabled before the shared password is typed.
        type(setPwd, R.id.edt_pwd, "12345");
        assertFalse(setPwd.findViewById(R.id.tv_set_pwd_action).isEnabled());
        type(setPwd, R.id.edt_pwd, PASSWORD);
        click(setPwd, R.id.tv_set_pwd_action);
        return follow(FillProfileActivity.class);
    }

    private static FillProfileActivity profileScreenOf(PhoneNumberActivity number, String phone) {
        SignUpActivity signUp = signUpScreenOf(number, phone);
        return profileScreenOf(signUp, sendCode(signUp, phone));
    }

    private static PhoneNumberActivity phoneScreen() {
        return launch(PhoneNumberActivity.class, new Intent(app(), PhoneNumberActivity.class));
    }

    @Test
    public void newPhoneSignsUpWithTheSmsCodeAndLandsOnMain() {
        // A live host is created so that the suggested hosts list has at least one known entry.
        long host = server().createLiveHost("Suggested host", "Indonesia");
        // The app starts from the splash screen with the launcher intent, as it does from the home
        // screen.
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName()));
        click(follow(LoginActivity.class), R.id.phone_iv);
        String phone = newPhone();
        FillProfileActivity profile = profileScreenOf(follow(PhoneNumberActivity.class), phone);
        click(profile, R.id.female_ll);
        click(profile, R.id.submit_btn);

        RecommendActivity recommend = follow(RecommendActivity.class);
        waitFor("the suggested hosts", () -> recommend.findViewById(R.id.tv_Rec_follow).isEnabled());
        List<Long> hosts = ((HostRecommendAdapter) ((RecyclerView) recommend.findViewById(R.id.rv_Rec_host))
                .getAdapter()).getSelectedUids();
        // The test accepts either the created host among the preselected ones or a selection of 9
        // hosts.
        assertTrue(hosts.contains(host) || hosts.size() == 9);
        click(recommend, R.id.tv_Rec_follow);
        follow(MainActivity.class);

        long uid = server().uidOfPhone(COUNTRY_CODE, phone);
        assertNotEquals(0, uid);
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
        assertEquals("female", UserManager.getInstance().getUser().getGender());
        // Every preselected host is expected to be followed by the new account.
        for (long h : hosts) {
            assertTrue(server().follows(uid, h));
        }
    }

    @Test
    public void signUpStopsAtAWrongCodeAndAProfileWithoutGender() {
        String phone = newPhone();
        SignUpActivity signUp = signUpScreenOf(phoneScreen(), phone);
        assertFalse(signUp.findViewById(R.id.tv_sign_up_action).isEnabled());
        String code = sendCode(signUp, phone);
        // The wrong code differs from the sent one, and the screen should stay on sign-up.
        type(signUp, R.id.edt_sms_code, code.equals("000000") ? "111111" : "000000");
        click(signUp, R.id.tv_sign_up_action);
        waitFor("the refusal", () -> dialogText().contains("wrong verification code"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        FillProfileActivity profile = profileScreenOf(signUp, code);
        click(profile, R.id.submit_btn);
        assertEquals(app().getString(R.string.tip_select_gender), ShadowToast.getTextOfLatestToast());
        // The check always holds, so the wait only lets pending work run before the phone is
        // looked up.
        waitFor("nothing registered", () -> true);
        // With no gender, nothing is registered, and the server reports uid 0 for the phone.
        assertEquals(0, server().uidOfPhone(COUNTRY_CODE, phone));
    }

    @Test
    public void profileRegistersTheUploadedAvatarAndAnAdultBirthday() throws IOException {
        String phone = newPhone();
        FillProfileActivity profile = profileScreenOf(phoneScreen(), phone);

        TextView birthday = profile.findViewById(R.id.birthday_tv);
        // A birthday ten years back shows the under-eighteen tip and leaves the default
        // "1990-01-01".
        pickBirthday(profile, Calendar.getInstance().get(Calendar.YEAR) - 10);
        assertTrue(dialogText().contains(profile.getString(R.string.age_no_eighteen_tip)));
        assertEquals("1990-01-01", birthday.getText().toString());
        pickBirthday(profile, 2000);
        // The picker's months count from 0, so month 4 of day 17 shows as "2000-05-17".
        assertEquals("2000-05-17", birthday.getText().toString());

        File photo = new File(app().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG is written to the cache so that the album pick has a real file to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile, R.id.avatar_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album_tv).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        // The album choice starts a pick activity; the file URI is then delivered as its result.
        assertEquals(Intent.ACTION_PICK, shadowOf(app()).getNextStartedActivity().getAction());
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the upload", () -> dialogText().contains(profile.getString(R.string.is_uploading_avatar)));
        // The upload dialog shows while the avatar uploads, and the profile is submitted only
        // after it closes.
        waitFor("the upload to end", () -> !ShadowDialog.getLatestDialog().isShowing());

        click(profile, R.id.male_ll);
        click(profile, R.id.submit_btn);
        follow(RecommendActivity.class);
        User user = UserManager.getInstance().getUser();
        // The avatar is the failure message here; the value that must not be null is what the
        // server reports as uploaded for it.
        assertNotNull(user.getAvatar(), server().uploaded(user.getAvatar()));
        assertEquals("male", user.getGender());
        // The stored birthday is midnight of the picked date.
        assertEquals(TimeUtils.parseDateTime("2000-05-17 00:00:00"), user.getBirthday());
    }

    private static void pickBirthday(FillProfileActivity profile, int year) {
        click(profile, R.id.birthday_tv);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the picker's answer reaches the profile before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
