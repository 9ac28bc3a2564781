/*
 * Tests the beauty controls of the push screen. A filter picked in BeautySettingDialog is stored
 * through FilterRepo and shown again when the next live opens. A server face effect is downloaded
 * on the first tap and applied to FaceUnityEngine on the second. A second test recreates the push
 * screen while the effect dialog is open. The main looper is idled after taps so dialogs and
 * posted work run before views are read.
 */
package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static com.sm.pl.ui.live.LivePushTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.faceunity.entity.Effect;
import com.faceunity.entity.Filter;
import com.sm.pl.R;
import com.sm.pl.data.repository.FilterRepo;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.adapter.EffectAdapter;
import com.sm.pl.ui.live.dialog.BeautySettingDialog;
import com.sm.pl.ui.live.dialog.EffectSettingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import beauty.engine.FaceUnityEngine;

/** Filters kept across lives and a downloaded face effect applied to the preview. */
public class BeautyTest extends LiveTest {

    /**
     * Scrolls, then measures and lays out the list itself at 1080 wide and up to 1920 tall so the
     * holder at position is bound. findViewHolderForAdapterPosition returns null for an unbound
     * position, and reading itemView would then fail.
     */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aFilterIsKeptAndADownloadedEffectIsApplied() {
        MainActivity main = signIn("Pretty host");
        LivePushActivity push = LivePushTest.openPush(main);
        push.findViewById(R.id.ib_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BeautySettingDialog beauty = find(push, BeautySettingDialog.class);
        RecyclerView filters = dialogView(beauty).findViewById(R.id.rv_live_filter);
        // More than 3 items must be present before position 3 can be tapped.
        waitFor("the filters", () -> filters.getAdapter().getItemCount() > 3);
        item(filters, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Filter chosen = new FilterRepo().getSelectFilter();
        // A new FilterRepo reads index 3, matching the tapped item, so the choice is not held only
        // by the dialog.
        assertEquals(3, new FilterRepo().getSelectIndex());
        assertEquals(View.VISIBLE, dialogView(beauty).findViewById(R.id.ll_live_filter).getVisibility());
        beauty.dismiss();

        push.findViewById(R.id.ib_effect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EffectSettingDialog effects = find(push, EffectSettingDialog.class);
        RecyclerView grid = dialogView(effects).findViewById(R.id.effectRv);
        EffectAdapter adapter = (EffectAdapter) grid.getAdapter();
        // Waits until at least one effect reports status 2, the sign used here that the server's
        // list arrived.
        waitFor("the server's effects", () -> adapter.getData().stream().anyMatch(e -> e.getStatus() == 2));
        List<Effect> all = adapter.getData();
        int bunny = 0;
        // Scans for the bunny-ears bundle. The loop has no bound, so a list without it ends in
        // IndexOutOfBoundsException.
        while (!all.get(bunny).getPath().endsWith("effect_bunny_ears.bundle")) {
            bunny++;
        }
        // A final copy is needed because the lambdas below cannot capture bunny, which the loop
        // changed.
        int at = bunny;
        item(grid, at).findViewById(R.id.parent_cl).performClick();
        // The first tap starts the download, and status 3 is awaited before the second tap, which
        // applies the effect.
        waitFor("the download", () -> all.get(at).getStatus() == 3);
        item(grid, at).findViewById(R.id.parent_cl).performClick();
        assertEquals(all.get(at), FaceUnityEngine.getCurrentEffect());
        // After the download, the current effect's path must name a real file on disk.
        assertTrue(new File(FaceUnityEngine.getCurrentEffect().getPath()).isFile());

        // A new live starts with the kept filter.
        push.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // Main takes one go-live tap a second
        long firstTap = (Long) main.findViewById(R.id.main_create_live_iv).getTag(R.id.tag_fast_click);
        waitFor("a second after the first tap", () -> System.currentTimeMillis() - firstTap > 1000);
        LivePushActivity next = LivePushTest.openPush(main);
        // Compared by name, because a new repository hands back its own Filter object.
        assertEquals(chosen.getName(), new FilterRepo().getSelectFilter().getName());
        next.findViewById(R.id.ib_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View level = dialogView(find(next, BeautySettingDialog.class)).findViewById(R.id.ll_live_filter);
        waitFor("the kept filter", () -> level.getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePushScreenTurnsWithTheEffectsOpen() {
        Intent intent = LivePushTest.tapGoLive(signIn("Turning host"));
        ActivityController<LivePushActivity> push = Robolectric.buildActivity(LivePushActivity.class, intent).setup();
        // Opens the effect dialog so that recreate happens with it showing, as on a screen turn.
        opened(push.get()).findViewById(R.id.ib_effect).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, and an enabled start button shows that the
        // pusher set itself up again.
        LivePushActivity turned = opened(push.recreate().get());
        waitFor("the pusher again", () -> turned.findViewById(R.id.tv_start).isEnabled());
    }
}
