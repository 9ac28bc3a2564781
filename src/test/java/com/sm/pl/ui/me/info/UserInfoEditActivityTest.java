/*
 * Robolectric UI tests for the own profile's edit screen. The tests check three things: name, bio,
 * birthday and country edits reach the signed-in user and the profile; an underage birthday and an
 * empty or overlong name are held back; album photos are uploaded as avatar and cover. The helpers
 * drive each step as a user would. The profile is launched and awaited, its edit icon opens the
 * edit screen, and each child screen's result is handed back by hand with the shadow's
 * receiveResult before the main looper is idled.
 */
package com.sm.pl.ui.me.info;

import static com.sm.pl.Steps.dialog;
import static com.sm.pl.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.ui.login.activity.SelectCountryActivity;
import com.sm.pl.ui.me.info.activity.EditNameBioActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.info.activity.UserInfoEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

public class UserInfoEditActivityTest extends AppTest {

    /**
     * Reads a view's current text by id, so callers must pass an id that belongs to a TextView or
     * the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The own profile, loaded. */
    private static UserInfoActivity ownProfile() {
        // Uses the signed-in user's uid, so every test signs in before opening its profile.
        long uid = UserManager.getInstance().getUser().getUid();
        UserInfoActivity mine = launch(UserInfoActivity.class, UserInfoActivity.newIntent(app(), uid));
        // Returns only after the bio line holds text, which is taken as the sign that the profile
        // data arrived.
        waitFor("own profile", () -> text(mine, R.id.sign_tv_fragment_me).length() > 0);
        return mine;
    }

    /** The edit screen, opened from the profile's edit icon. */
    private static UserInfoEditActivity openEdit(UserInfoActivity mine) {
        mine.findViewById(R.id.more_img).performClick();
        // follow is used to obtain the edit screen that the click started.
        return follow(UserInfoEditActivity.class);
    }

    /** Opens the name or bio screen from the edit screen, types and taps done. */
    private static void editText(UserInfoEditActivity edit, int field, String value) {
        edit.findViewById(field).performClick();
        EditNameBioActivity screen = follow(EditNameBioActivity.class);
        ((EditText) screen.findViewById(R.id.contentEt)).setText(value);
        // Tapping done sets the name or bio screen's result. The next line delivers that result
        // code and intent to the edit screen, as returning to it would.
        screen.findViewById(R.id.doneTv).performClick();
        ShadowActivity done = shadowOf(screen);
        shadowOf(edit).receiveResult(screen.getIntent(), done.getResultCode(), done.getResultIntent());
        // Idles the main looper so work the edit screen posted on receiving the result runs before
        // the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(UserInfoEditActivity edit, int year, int month, int day) {
        edit.findViewById(R.id.birthday_tv).performClick();
        // The picker is a DialogFragment under this tag, and its underlying dialog is cast to
        // DatePickerDialog to set the date.
        dialog(edit.getSupportFragmentManager(), "datePickerDialog");
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("datePickerDialog")).getDialog();
        // Months are zero-based here, as in Calendar: the call with (1995, 4, 17) later reads back
        // as 1995-05-17.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameBioBirthdayAndCountryAreSavedAndShowOnTheProfile() {
        signIn("Mia");
        UserInfoEditActivity edit = openEdit(ownProfile());
        editText(edit, R.id.name_tv, "Mia Rose");
        editText(edit, R.id.bio_tv, "Singer and dreamer");
        pickDate(edit, 1995, 4, 17);
        edit.findViewById(R.id.country_tv).performClick();
        // The country tap must start SelectCountryActivity for a result. The test answers it
        // itself with a Country built from code "63" and a full name.
        Intent select = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SelectCountryActivity.class.getName(), select.getComponent().getClassName());
        Country philippines = new Country("63");
        philippines.setFullName("Philippines");
        shadowOf(edit).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("country", philippines));
        // The edit screen's name label updates at once, while saving to the user completes later,
        // hence the waitFor below.
        assertEquals("Mia Rose", text(edit, R.id.name_tv));
        User user = UserManager.getInstance().getUser();
        // All four fields are checked on the same in-memory user object, and the birthday only
        // needs to be positive.
        waitFor("saved", () -> "Philippines".equals(user.getCountry()) && "Singer and dreamer".equals(user.getBio())
                && "Mia Rose".equals(user.getName()) && user.getBirthday() > 0);

        // A freshly launched profile reloads the data, so these asserts show the saved values and
        // not the edit screen's copies.
        UserInfoActivity mine = ownProfile();
        assertEquals("Mia Rose", text(mine, R.id.userName));
        // The profile shows the bio with a "Bio: " prefix.
        assertEquals("Bio: Singer and dreamer", text(mine, R.id.sign_tv_fragment_me));
        assertEquals("Philippines", text(mine, R.id.tv_location_rtc));
        assertEquals("1995-05-17", text(openEdit(mine), R.id.birthday_tv));
    }

    @Test
    public void underageBirthdayIsRefusedAndNameMustBeShortAndNotEmpty() {
        signIn("Teo");
        UserInfoEditActivity edit = openEdit(ownProfile());
        // Keeps the current birthday text so the refusal can be shown to leave it unchanged.
        String before = text(edit, R.id.birthday_tv);
        // January 1st of the year ten years back always puts the age under eleven, whatever
        // today's date.
        pickDate(edit, Calendar.getInstance().get(Calendar.YEAR) - 10, 0, 1);
        View underage = dialog(edit.getSupportFragmentManager(), "confirmDialog");
        assertEquals(app().getString(R.string.underage_hint), ((TextView) underage.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(before, text(edit, R.id.birthday_tv));

        edit.findViewById(R.id.name_tv).performClick();
        EditNameBioActivity name = follow(EditNameBioActivity.class);
        EditText input = name.findViewById(R.id.contentEt);
        input.setText("");
        assertFalse(name.findViewById(R.id.doneTv).isEnabled());
        input.setText("A name far longer than sixteen letters");
        // Input is cut at 16 characters: "A name far longer..." keeps its first 16, "A name far
        // longe".
        assertEquals("A name far longe", input.getText().toString());
        // The counter shows used/limit, here 16/16 after truncation.
        assertEquals("16/16", text(name, R.id.limitTv));
    }

    /** Picks the photo from the album for the avatar or a cover slot. */
    private static void pickPhoto(UserInfoEditActivity edit, int slot, String name) throws Exception {
        edit.findViewById(slot).performClick();
        // The photo source sheet lists its choices in comm_list_items_ll, and withText picks the
        // one labelled with the album string.
        withText(ShadowDialog.getLatestDialog().findViewById(R.id.comm_list_items_ll), app().getString(R.string.album)).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app().getCacheDir(), name);
        // ImageIO writes a real 40x30 PNG, so the app receives a decodable image rather than
        // arbitrary bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void avatarAndCoverFromTheAlbumAreUploadedAndShowOnTheProfile() throws Exception {
        signIn("Ava");
        UserInfoEditActivity edit = openEdit(ownProfile());
        User user = UserManager.getInstance().getUser();
        pickPhoto(edit, R.id.head_img, "me.png");
        // The avatar URL containing "/files/" is taken as the sign that the upload finished and
        // was saved to the user.
        waitFor("avatar saved", () -> user.getAvatar().contains("/files/"));
        // The server must hold non-empty bytes under the saved avatar URL.
        assertFalse(server().uploaded(user.getAvatar()).length == 0);

        pickPhoto(edit, R.id.photo_img1, "cover.png");
        // Filling the first cover slot must leave exactly one cover on the user.
        waitFor("cover saved", () -> user.getCovers() != null && user.getCovers().size() == 1);
        assertFalse(server().uploaded(user.getCovers().get(0)).length == 0);
        UserInfoActivity mine = ownProfile();
        // The cover banner showing, with the empty view hidden, proves the cover reached the
        // profile's album.
        waitFor("album", () -> mine.findViewById(R.id.banner_fragment_me).isShown());
        assertFalse(mine.findViewById(R.id.empty_view).isShown());
    }
}
