package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.DensityUtils;

import java.util.List;

/**
 * A row of label images (one URL each), 16dp high with a 4dp gap, kept at their own width.
 */
public class LabelView extends LinearLayoutCompat {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the labels. Null or empty leaves the row empty.
     */
    public void setData(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        int height = DensityUtils.dpToPx(16);
        int gap = DensityUtils.dpToPx(4);
        for (String url : labels) {
            AppCompatImageView labelIv = new AppCompatImageView(getContext());
            labelIv.setAdjustViewBounds(true);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            params.setMarginEnd(gap);
            addView(labelIv, params);
            new ImageLoader2.Builder(getContext())
                    .noCenterCrop()
                    .build()
                    .into(url, labelIv);
        }
    }
}
