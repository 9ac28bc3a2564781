/*
 * Signs in with Google from the login screen by answering the sign-in request with an id token,
 * using the helpers of LoginTestBase. A new account passes through the profile and suggested hosts
 * to Main, and the same token later returns the same uid. A null token cancels the sign-in, and
 * without the Play services package the sign-in screen is never started.
 */
package com.sm.pl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sm.pl.R;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.home.activity.RecommendActivity;
import com.sm.pl.ui.login.activity.FillProfileActivity;
import com.sm.pl.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Google sign-in from the login screen, with the id token the sign-in screen hands back. */
public class GoogleLoginTest extends LoginTestBase {

    @Test
    public void newGoogleAccountFillsItsProfileThenTheKnownAccountOpensMain() {
        // The Play services package has to be installed for the Google button to start sign-in;
        // the last test leaves it out.
        installPlayServices();
        // The token is built on a new phone so that the account behind it is new to the server.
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
        // IM has connected before the next sign-in replaces its credentials.
        waitFor("IM", () -> server().imOnline(uid));

        // The user is reset so the second sign-in with the same token has to come back from the
        // server; it is expected to give the same uid.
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

        // A null token answers the sign-in with RESULT_CANCELED, which should show the cancel
        // message and start no screen.
        signInWithGoogle(null);
        waitFor("the cancel message", () -> dialogText().contains(app().getString(R.string.login_cancelled)));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutPlayServicesGoogleSignInDoesNotStart() {
        LoginActivity login = launch(LoginActivity.class, new Intent(app(), LoginActivity.class));
        click(login, R.id.google_rl);
        // Without Play services no sign-in screen is started for result; an alert dialog shows
        // instead.
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
