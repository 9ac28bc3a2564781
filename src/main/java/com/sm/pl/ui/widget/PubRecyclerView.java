/*
 * Lets a vertically scrolling list live inside a horizontally swiping parent. Each intercept check
 * asks the parent not to steal the gesture. Once a move drifts past the touch slop and is more
 * horizontal than vertical, the parent may intercept again. The down position is shared between
 * the intercept and touch handlers, so both measure drift from the same point.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PubRecyclerView extends RecyclerView {
    private final int touchSlop;
    private int lastDownX;
    private int lastDownY;

    public PubRecyclerView(@NonNull Context context) {
        this(context, null, 0);
    }

    public PubRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Disables the edge glow and overscroll effects.
        setOverScrollMode(OVER_SCROLL_NEVER);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Runs on every event, so each new gesture starts with the parent blocked until a
        // horizontal drag is seen.
        getParent().requestDisallowInterceptTouchEvent(true);

        // Raw screen coordinates stay valid even if the view moves during the gesture.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = x;
                lastDownY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = Math.abs(x - lastDownX);
                int deltaY = Math.abs(y - lastDownY);

                // Hand horizontal drags back to the parent
                if (deltaX > touchSlop && deltaX > deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When no child took the down event, moves arrive here without passing through
        // onInterceptTouchEvent.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            int deltaX = Math.abs((int) e.getRawX() - lastDownX);
            int deltaY = Math.abs((int) e.getRawY() - lastDownY);
            if (deltaX > touchSlop && deltaX > deltaY) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // The parent check above only changes who may intercept; scrolling is still handled by the
        // superclass.
        return super.onTouchEvent(e);
    }
}
