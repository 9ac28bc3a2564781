package com.sm.pl.ui.live;

import static com.sm.pl.ui.live.LivePushTest.dialogView;
import static com.sm.pl.ui.live.LivePushTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.io.File;
import java.util.List;

import beauty.engine.FaceUnityEngine;

/** Filters kept across lives and a downloaded face effect applied to the preview (J36). */
public class BeautyTest extends LiveTest {

    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
