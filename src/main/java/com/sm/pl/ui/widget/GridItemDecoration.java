package com.sm.pl.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid: space px between columns and between rows, none at the outer edges. Each
 * column gives up the same width, so the cells stay equal.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public GridItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Column c takes c/n of the gap on its start and (n-1-c)/n on its end: with 3 columns and
        // 9 px the offsets are 0|6, 3|3, 6|0.
        int start = column * space / spanCount;
        int end = space - (column + 1) * space / spanCount;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, 0, start, 0);
        } else {
            outRect.set(start, 0, end, 0);
        }
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
