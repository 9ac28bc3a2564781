/*
 * Reserves a gap after each list item and paints it. getItemOffsets adds size pixels to the
 * trailing edge of every item but the last, and onDraw paints a bar of the same size just past
 * each visible child's margin. The two methods must skip the same items: those with no adapter
 * position and the one at state.getItemCount() - 1. In right-to-left horizontal lists the trailing
 * edge is the left one, so both methods switch sides.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of size px after every item but the last, filled with color. orientation is the list's
 * (RecyclerView.HORIZONTAL 0 or VERTICAL 1): vertical lists get horizontal lines, horizontal lists
 * vertical ones.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint;

    public LinearItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position, such as one being removed, gets no gap, and neither
        // does the final item.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Right-to-left rows run leftward, so the gap goes on the item's left.
            outRect.set(size, 0, 0, 0);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    /**
     * onDraw runs before the children are drawn, so the bars lie beneath any item that overlaps
     * them.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int last = state.getItemCount() - 1;
        boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // The bar starts past the bottom margin, where the offset begins. A child with
                // bottom 100, bottomMargin 8 and size 2 gets a bar from 108 to 110 across the
                // padded width.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + size, paint);
            } else if (rtl) {
                // Mirrored: a child with left 200, leftMargin 4 and size 2 gets a bar from 194 to
                // 196.
                int right = child.getLeft() - params.leftMargin;
                c.drawRect(right - size, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
