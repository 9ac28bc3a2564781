/*
 * A FrameLayout that lets outside code attach children while a layout pass is running, without
 * asking for another layout, by making the protected ViewGroup method callable; the three
 * constructors only pass their arguments to FrameLayout.
 */
package com.sm.pl.ui.widget.rewardlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LazyFrameLayout extends FrameLayout {
    public LazyFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LazyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Exposes the protected addViewInLayout, which adds a child without requesting a layout pass.
    public boolean insertViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // The boolean comes straight from ViewGroup, and an index of -1 appends the child after
        // the existing ones, as with addView.
        return addViewInLayout(child, index, params);
    }
}
