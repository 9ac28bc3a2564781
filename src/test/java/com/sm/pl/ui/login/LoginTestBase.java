package com.sm.pl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.ui.login.activity.LoginActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The account screens as a user works them: clicks, typing, Google sign-in, dialog texts. */
public abstract class LoginTestBase extends AppTest {

    /**
     * Clicks a view of the screen as a user can: only an enabled one. ButterKnife's listeners take
     * one click per main-loop turn.
     */
    protected static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.findViewById(id);
        assertTrue(screen.getResources().getResourceEntryName(id) + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Play services as a real device has them: their package is installed. */
    protected static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Taps Google on the login screen and answers the sign-in screen with this token (null: cancelled). */
    protected static LoginActivity signInWithGoogle(String idToken) {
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

    /** The texts of the dialog shown last (the loading dialog shows the server's message). */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
