/*
 * Starts the app through its launcher intent and follows where the splash screen leads. With no
 * saved login it goes to the login screen; after a finished sign-in it goes to Main, and the test
 * then waits for a visible HomeFragment.
 */
package com.sm.pl.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.ui.home.fragment.HomeFragment;
import com.sm.pl.ui.login.activity.LoginActivity;

import org.junit.Test;

/** The launcher start: a new user lands on the login screen, a saved login on Main with its tabs. */
public class StartTest extends AppTest {

    /**
     * This is the MAIN/LAUNCHER intent the home screen sends, aimed explicitly at SplashActivity,
     * so both tests start the way a user does.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
    }

    @Test
    public void newUserLandsOnLogin() {
        launch(SplashActivity.class, launcherIntent());
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(login.findViewById(R.id.google_rl).isShown());
    }

    @Test
    public void savedLoginChecksInAndOpensMainWithItsTabs() {
        // Finishing the signed-in screen leaves only the stored login, so the splash alone decides
        // where to go next.
        signIn("Saved user").finish();
        launch(SplashActivity.class, launcherIntent());
        MainActivity main = follow(MainActivity.class);
        waitFor("home tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
        assertNotNull(main.findViewById(R.id.main_home_iv));
    }
}
