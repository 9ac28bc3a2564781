/*
 * Feedback screen tests. One test sends text plus a gallery picture and finds it as the single
 * record with identical bytes on the server. The other shows that an empty submission is refused
 * with a toast and that a user without feedback sees the empty view in the records list. The
 * gallery round trip is done by hand: the pick intent is read from the shadow, a PNG is written to
 * the cache directory, and its URI is returned as the activity result.
 */
package com.sm.pl.ui.me.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.AppTest;
import com.sm.pl.R;
import com.sm.pl.data.model.FeedbackRecord;
import com.sm.pl.ui.me.setting.activity.FeedbackActivity;
import com.sm.pl.ui.me.setting.activity.FeedbackRecordActivity;
import com.sm.pl.ui.me.setting.activity.SettingActivity;
import com.sm.pl.ui.me.setting.adapter.FeedbackRecordAdapter;
import com.sm.pl.ui.widget.EmptyView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Feedback with text and an image from the gallery, and the records that list it. */
public class FeedbackTest extends AppTest {

    @Test
    public void feedbackWithImageIsListedInTheRecords() throws Exception {
        signIn("Feedback writer");
        SettingActivity settings = launch(SettingActivity.class, SettingActivity.newIntent(app(), false));
        settings.findViewById(R.id.feedback_view).performClick();
        FeedbackActivity feedback = follow(FeedbackActivity.class);

        ((EditText) feedback.findViewById(R.id.contentEt)).setText("The gift list does not scroll");
        feedback.findViewById(R.id.iv_upload).performClick();
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.comm_list_items_ll);
        // The second entry of the source sheet is taken as the gallery; the ACTION_PICK assertion
        // below confirms that choice.
        items.getChildAt(1).performClick();
        Intent gallery = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = new File(app().getCacheDir(), "screenshot.png");
        // Bitmap.compress writes a real 20x20 PNG. The try-with-resources closes the file before
        // the result is delivered.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView preview = feedback.findViewById(R.id.iv_upload);
        // Keeps the placeholder drawable so the wait below can tell when the uploaded picture
        // replaces it.
        Drawable camera = preview.getDrawable();
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("uploaded picture shown", () -> preview.getDrawable() != null && preview.getDrawable() != camera);
        feedback.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the feedback screen, and that is what this waits for.
        waitFor("feedback sent", feedback::isFinishing);

        FeedbackRecordActivity records = launch(FeedbackRecordActivity.class, FeedbackRecordActivity.getStartIntent(app()));
        FeedbackRecordAdapter adapter = (FeedbackRecordAdapter) ((RecyclerView) records.findViewById(R.id.rv_records)).getAdapter();
        // The list loads asynchronously, and a fresh user has exactly one record after one
        // submission.
        waitFor("records", () -> adapter.getData().size() == 1);
        FeedbackRecord record = adapter.getData().get(0);
        assertEquals("The gift list does not scroll", record.getFeedbackText());
        // The server's stored bytes for the record's image URL equal the file written above, so
        // the picture was uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server().uploaded(record.getFeedbackImg()));
    }

    @Test
    public void emptyFeedbackIsNotSentAndNoRecordsShowTheEmptyView() {
        signIn("Quiet user");
        FeedbackActivity feedback = launch(FeedbackActivity.class, new Intent(app(), FeedbackActivity.class));
        // Submitting with no text must show the live_empty_hint toast and keep the screen open.
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(feedback.getString(R.string.live_empty_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        FeedbackRecordActivity records = launch(FeedbackRecordActivity.class, FeedbackRecordActivity.getStartIntent(app()));
        FeedbackRecordAdapter adapter = (FeedbackRecordAdapter) ((RecyclerView) records.findViewById(R.id.rv_records)).getAdapter();
        // The adapter's empty view is a container whose first child is an EmptyView, and no
        // records are loaded.
        waitFor("empty view", () -> adapter.getEmptyView() != null
                && ((ViewGroup) adapter.getEmptyView()).getChildAt(0) instanceof EmptyView);
        assertTrue(adapter.getData().isEmpty());
    }
}
