/*
 * Builds a tab from a title text above a small indicator bar, stacked vertically and centered,
 * whose look follows a selected flag. setSelect stores the flag and restyles both children, while
 * setTitle changes only the text.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;

public class GiftTabView extends LinearLayoutCompat {

    private boolean selected;
    private final AppCompatTextView titleView;
    private final View indicatorView;

    public GiftTabView(@NonNull Context context) {
        this(context, null);
    }

    public GiftTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titleView = new AppCompatTextView(context);
        this.indicatorView = new View(context);
        addView(this.titleView);
        addView(this.indicatorView);
        // The indicator is 4 by 2 dp, with a 2 dp gap between it and the title above.
        final int w = DensityUtils.dpToPx(4);
        final int h = DensityUtils.dpToPx(2);
        final LayoutParams params = new LayoutParams(w, h);
        params.setMargins(0, DensityUtils.dpToPx(2), 0, 0);
        this.indicatorView.setLayoutParams(params);
        this.indicatorView.setBackgroundResource(R.drawable.bg_carousel_indicator_selected);
        this.setOrientation(LinearLayoutCompat.VERTICAL);
        this.setGravity(Gravity.CENTER);
    }

    private void setViews(boolean selected) {
        if (this.titleView != null) {
            // Size 12 is in sp, the default unit of setTextSize; selected text is white, and
            // unselected text uses the fixed colour parsed on this line.
            this.titleView.setTextSize(12);
            this.titleView.setTextColor(selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        }

        if (this.indicatorView != null) {
            // INVISIBLE keeps the indicator's space, so the title does not shift when the
            // selection changes.
            this.indicatorView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isTabSelected() {
        return this.selected;
    }

    /**
     * Until this is first called, the title has default styling and the indicator is visible.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
        this.setViews(selected);
    }

    public void setTitle(String tabTitle) {
        if (this.titleView != null) {
            // A null title becomes an empty string.
            this.titleView.setText(TextUtils.isEmpty(tabTitle) ? "" : tabTitle);
        }

    }
}
