/*
 * Lets child views keep taps while the container takes over mostly vertical drags. It reports live
 * drag offsets and a swipe or cancel result on release to a single listener. A swipe counts once
 * the finger travels more than an eighth of the screen height. Up and down can be turned off
 * separately; a disabled direction gets no drag or swipe callbacks.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sm.pl.util.ScreenUtils;

public class LiveSlideView extends RelativeLayout {


    public interface OnSlideListener {
        void onDragDown(int offsetY);
        void onDragUp(int offsetY);
        void onSwipeDown();
        void onSwipeUp();
        void onSwipeCancelDown();
        void onSwipeCancel();
    }

    /**
     * Position of the last ACTION_DOWN in view pixels, set by both onInterceptTouchEvent and
     * onTouchEvent. All reported offsets are measured from downY.
     */
    private int downX;
    private int downY;
    private final int swipeThreshold;
    private final int touchSlop;
    private OnSlideListener slideListener;
    private boolean upEnabled = true;
    private boolean downEnabled = true;



    public LiveSlideView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // For example, a 2400 px tall screen gives a threshold of 300 px.
        swipeThreshold = ScreenUtils.getScreenHeight(context) / 8;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void onTouchRelease(int offsetY) {
        if (slideListener == null) {
            return;
        }
        // A positive offset means the finger moved down. With a 300 px threshold, +350 gives
        // onSwipeDown when down is enabled, +120 gives onSwipeCancelDown, and -120 gives
        // onSwipeCancel. An offset of exactly 0 counts as upward.
        offsetY = offsetY - downY;
        if (offsetY > 0) {
            if (offsetY > swipeThreshold) {
                // Past the threshold in a disabled direction, no callback is made at all.
                if (downEnabled) {
                    slideListener.onSwipeDown();
                }
            } else {
                slideListener.onSwipeCancelDown();
            }
        } else {
            if (offsetY < -swipeThreshold) {
                if (upEnabled) {
                    slideListener.onSwipeUp();
                }
            } else {
                slideListener.onSwipeCancel();
            }
        }
    }

    private void onTouchMove(int offsetY) {
        if (slideListener == null) {
            return;
        }
        offsetY = offsetY - downY;
        if (offsetY > 0) {
            // Drag offsets are reported every move: positive ones to onDragDown and zero or
            // negative ones to onDragUp.
            if (downEnabled) {
                slideListener.onDragDown(offsetY);
            }
        } else {
            if (upEnabled) {
                slideListener.onDragUp(offsetY);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // ACTION_DOWN only records the position and falls through to super, so children still
        // receive the down and can handle taps.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int diffX = Math.abs(x - downX);
                int diffY = Math.abs(y - downY);

                // Intercept only mostly vertical drags beyond the touch slop
                return diffY > touchSlop && diffY > diffX;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After an interception, the MOVE events arrive here and are measured from the downY that
        // was recorded during interception.
        int offsetY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = offsetY;
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(offsetY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is judged like a release, so it can still complete a swipe.
                onTouchRelease(offsetY);
                performClick();
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming here when no child took it.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * These flags are read on each move and release, so changing them takes effect during a
     * gesture.
     */
    public void setUpEnabled(boolean enabled) {
        upEnabled = enabled;
    }

    public void setDownEnabled(boolean enabled) {
        downEnabled = enabled;
    }


    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }


}
