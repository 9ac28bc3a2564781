package com.sm.pl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.activity.RecommendActivity;
import com.sm.pl.ui.login.activity.FillProfileActivity;
import com.sm.pl.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: Google sign-in from the login screen, with the id token the sign-in screen hands back. */
public class GoogleLoginTest extends LoginTestBase {

    /** Play services as a real device has them: their package is installed. */
    private static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Taps Google on the login screen and answers the sign-in screen with this token (null: cancelled). */
    private static LoginActivity signInWithGoogle(String idToken) {
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login, R.id.google_rl);
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms", signIn.intent.getPackage());
        shadowOf(app()).getNextStartedActivity();
        Intent result = new Intent();
        if (idToken != null) {
            result.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken);
        }
        shadowOf(login).receiveResult(signIn.intent, idToken == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return login;
    }

    @Test
    public void newGoogleAccountFillsItsProfileThenTheKnownAccountOpensMain() {
        installPlayServices();
        String token = "google-" + newPhone();
        signInWithGoogle(token);
        FillProfileActivity profile = follow(FillProfileActivity.class);
        click(profile, R.id.male_ll);
        click(profile, R.id.submit_btn);
        RecommendActivity recommend = follow(RecommendActivity.class);
        waitFor("the suggested hosts", () -> recommend.findViewById(R.id.tv_Rec_skip).isEnabled());
        click(recommend, R.id.tv_Rec_skip);
        follow(MainActivity.class);
        long uid = UserManager.getInstance().getUser().getUid();
        assertTrue(UserManager.getInstance().getUser().getName().startsWith("Google user"));

        UserManager.getInstance().reset();
        signInWithGoogle(token);
        follow(MainActivity.class);
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
    }

    @Test
    public void knownGoogleAccountOpensMainAndACancelledSignInStaysOnLogin() {
        installPlayServices();
        String token = "google-" + newPhone();
        long uid = server().createGoogleAccount("Known", token);
        signInWithGoogle(token);
        follow(MainActivity.class);
        assertEquals(uid, UserManager.getInstance().getUser().getUid());

        signInWithGoogle(null);
        waitFor("the cancel message", () -> dialogText().contains(app().getString(R.string.login_cancelled)));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutPlayServicesGoogleSignInDoesNotStart() {
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login, R.id.google_rl);
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
