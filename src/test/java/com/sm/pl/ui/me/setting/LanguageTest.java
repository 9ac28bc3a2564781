/*
 * Language tests. Picking Spanish in Settings restarts the main screen as a new task, persists
 * "es", and relabels Settings. Re-picking the saved language disables confirmation. LocaleHelper
 * wraps a context only when a language is saved. Rows are found by their visible name among the
 * attached RecyclerView children, and texts on screen are found with a recursive view search. The
 * JVM default locale is saved when the test instance is built and restored after each test.
 */
package com.sm.pl.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.Language;
import com.sm.pl.data.repository.LanguageRepo;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.me.setting.activity.LanguageActivity;
import com.sm.pl.ui.me.setting.activity.SettingActivity;
import com.sm.pl.util.LocaleHelper;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

/** The language picked in Settings is kept and every screen is shown in it. */
public class LanguageTest extends AppTest {

    /**
     * JUnit builds a new instance per test, so this holds the default locale from before each
     * test.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreDefaultLocale() {
        // Restores the default locale so a language chosen in one test does not leak into the
        // next.
        Locale.setDefault(before);
    }

    private static RecyclerView list(LanguageActivity screen) {
        return screen.findViewById(R.id.rv_languages);
    }

    private static void clickRow(LanguageActivity screen, String name) {
        // Waits for at least one bound row. Only children currently attached are scanned, so a row
        // outside the laid-out area is not found and the AssertionError is thrown.
        waitFor("rows", () -> list(screen).getChildCount() > 0);
        RecyclerView rv = list(screen);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.language_name_tv)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares character content, so a styled CharSequence still matches plain
        // text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A hidden match returns false, and the parent loop then keeps searching its later
            // children for a visible one.
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void spanishChosenInSettingsRestartsMainAndIsKept() {
        signIn("Polyglot").finish();
        SettingActivity settings = launch(SettingActivity.class, SettingActivity.newIntent(app(), false));
        // Before any change, Settings shows the English label.
        assertTrue(shows(settings.getWindow().getDecorView(), "Language"));
        settings.findViewById(R.id.language_view).performClick();
        LanguageActivity language = follow(LanguageActivity.class);
        View done = language.findViewById(R.id.tv_done);
        clickRow(language, "Español");
        // Done enables once a language other than the saved one is selected.
        assertTrue(done.isEnabled());
        done.performClick();

        // The restart is read from the application's shadow. The flags are masked to these two so
        // that other flags on the intent do not affect the check.
        Intent restart = org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        MainActivity main = follow(MainActivity.class);
        // The test expects this label in the home tabs once they are shown in Spanish.
        waitFor("home tabs in Spanish", () -> shows(main.getWindow().getDecorView(), "Popular"));
        // A new repo instance reads the persisted choice, proving it was stored and not only held
        // in memory.
        assertEquals("es", new LanguageRepo(app()).getSelectedLanguage().getLanguage());
        SettingActivity again = launch(SettingActivity.class, SettingActivity.newIntent(app(), false));
        // A relaunched Settings screen shows "Idioma" in place of "Language".
        assertTrue(shows(again.getWindow().getDecorView(), "Idioma"));
    }

    @Test
    public void theSavedLanguageCannotBeConfirmedAgain() {
        // Saving English first makes the English row the saved choice before the screen opens.
        new LanguageRepo(app()).saveSelectedLanguage(new Language("English", "en", ""));
        LanguageActivity language = launch(LanguageActivity.class, LanguageActivity.getStartIntent(app()));
        View done = language.findViewById(R.id.tv_done);
        clickRow(language, "Español");
        assertTrue(done.isEnabled());
        clickRow(language, "English");
        // Selecting the already saved language again disables done.
        assertFalse(done.isEnabled());
    }

    /** No choice saved: contexts keep the system locale untouched; a saved one is put in and applied once. */
    @Test
    public void localeIsAppliedOnlyWhenOneIsSaved() {
        LanguageRepo repo = new LanguageRepo(app());
        // A fresh repo has no language saved yet.
        assertEquals("", repo.getSelectedLanguage().getName());
        Context base = app().getBaseContext();
        // With nothing saved, wrapContext returns the very same context object.
        assertSame(base, LocaleHelper.wrapContext(base));

        repo.saveSelectedLanguage(new Language("Bahasa Indonesia", "in", "ID"));
        Context wrapped = LocaleHelper.wrapContext(base);
        // After saving in/ID, only the wrapped context has that locale applied, and the base
        // context is left unchanged.
        assertTrue(LocaleHelper.isLocaleApplied(wrapped, "in", "ID"));
        assertFalse(LocaleHelper.isLocaleApplied(base, "in", "ID"));
    }
}
