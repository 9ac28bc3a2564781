/*
 * Picks a country for the profile: the picker is started for result from the profile screen,
 * searched and scrolled, and its result is handed back by hand. The side bar is touched at the
 * height of one letter, and the search filters the loaded list by name or by code. The picked row
 * finishes the picker, and its result intent carries the country as a parcelable.
 */
package com.sm.pl.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.model.Country;
import com.sm.pl.ui.login.activity.FillProfileActivity;
import com.sm.pl.ui.login.activity.SelectCountryActivity;
import com.sm.pl.ui.login.adapter.SelectCountryAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The country picker of sign-up: search by name or code, the letter side bar, the pick handed back. */
public class SelectCountryTest extends LoginTestBase {

    private static SelectCountryAdapter adapter(SelectCountryActivity picker) {
        // The picker's list data is read through its adapter.
        return (SelectCountryAdapter) picker.<RecyclerView>findViewById(R.id.rv_country).getAdapter();
    }

    @Test
    public void searchAndSideBarFindTheCountryAndThePickReturnsToTheProfile() {
        FillProfileActivity profile = launch(FillProfileActivity.class, FillProfileActivity.createIntent(app(), null, PASSWORD));
        click(profile, R.id.country_tv);
        // The request is kept so that the picker's result can be delivered to the profile with the
        // same intent.
        ShadowActivity.IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        SelectCountryActivity picker = follow(SelectCountryActivity.class);
        // The test expects 22 countries once the list loads.
        waitFor("the countries", () -> adapter(picker).getData().size() == 22);
        RecyclerView list = picker.findViewById(R.id.rv_country);

        View sideBar = picker.findViewById(R.id.sb_index);
        float letterI = sideBar.getHeight() * (8 + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sideBar.getWidth() / 2f, letterI, 0));
        waitFor("the list at I (India)", () -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 4);

        type(picker, R.id.edt_word, "phil");
        assertEquals(1, adapter(picker).getData().size());
        type(picker, R.id.edt_word, "9");
        // Searching "9" matches 5 countries, and the side bar is hidden while a search is entered.
        assertEquals(5, adapter(picker).getData().size());
        assertTrue(sideBar.getVisibility() != View.VISIBLE);
        type(picker, R.id.edt_word, "63");
        assertEquals("Philippines", adapter(picker).getData().get(0).getFullName());
        waitFor("the row", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(picker.isFinishing());
        // The picker's result intent is handed to the profile by hand, as the test does not
        // deliver results between activities.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView country = profile.findViewById(R.id.country_tv);
        waitFor("the picked country", () -> "Philippines".contentEquals(country.getText()));
        Country picked = shadowOf(picker).getResultIntent().getParcelableExtra("country");
        // The result carries the country under "country", with its code "63".
        assertEquals("63", picked.getCode());
    }
}
