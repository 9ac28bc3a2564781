/*
 * Lets horizontal drags reach child views while vertical pulls still drive refresh. Each gesture
 * records its start point on down, and once a move goes sideways past the touch slop, interception
 * stops until up or cancel.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private final   int     mTouchSlop;//是否可以出发滑动的最大距离
    private float   lastY;
    private float   lastX;
    private boolean intercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                lastX = event.getX();
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a horizontal drag is detected, the rest of the gesture stays with the
                // child even if it turns vertical.
                if (intercept) {
                    return false;
                }
                float currentY = event.getY();
                float currentX = event.getX();
                float dy = Math.abs(currentY - lastY);
                float dx = Math.abs(currentX - lastX);
                // Example: with a slop of 8, dx 20 and dy 5 counts as horizontal and goes to the
                // child, while dx 20 and dy 30 falls through to the refresh logic.
                if (dx > mTouchSlop && dx > dy) {
                    intercept = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                intercept = false;
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
