/*
 * Lets a floating frame be dragged around inside a parent FrameLayout while taps on its children
 * still work. onInterceptTouchEvent records the down point and takes over the gesture only once
 * the finger passes the touch slop. onTouchEvent then moves the frame by rewriting its layout
 * margins, clamped to the parent's bounds. The down position, start offset and dragging flag are
 * shared by both handlers, and startDrag must run on ACTION_DOWN before any move is measured. On
 * release a drag reports the final margins, and a touch that never crossed the slop counts as a
 * click on this frame.
 */
package com.sm.pl.ui.widget.floatingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The floating window's frame. A drag beyond the touch slop moves it inside its parent (a
 * FrameLayout); shorter touches reach the children as clicks. After a drag the new top-left
 * offset is reported.
 */
public class DragView extends FrameLayout {

    /**
     * The scaled touch slop, in pixels: the distance a finger may travel before the touch counts
     * as a drag.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates, so moving the view during the drag does not shift this reference
     * point.
     */
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private boolean dragging;
    private OnLocationListener listener;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false lets the child receive the down event and handle a click.
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the child gets ACTION_CANCEL and the rest of the gesture
                // comes to onTouchEvent.
                return exceedsSlop(ev);
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                // Claiming the down event when no child took it is what makes the later move and
                // up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The dragging flag latches, so once the slop is crossed even small movements keep
                // moving the frame.
                if (dragging || exceedsSlop(event)) {
                    dragging = true;
                    // Example: a frame that started at left 100 and a finger that moved 30 px
                    // right give 130, before moveTo clamps it.
                    moveTo(startLeft + (int) (event.getRawX() - downX), startTop + (int) (event.getRawY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        LayoutParams params = (LayoutParams) getLayoutParams();
                        // These margins are the clamped ones written by moveTo, not the raw finger
                        // position.
                        listener.onLocation(params.leftMargin, params.topMargin);
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag stops without reporting a location.
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
        // getLeft and getTop are relative to the parent, the same frame as the margins under
        // top-left gravity.
        startLeft = getLeft();
        startTop = getTop();
        dragging = false;
    }

    private boolean exceedsSlop(MotionEvent event) {
        return Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop;
    }

    /**
     * Keeps the whole window inside the parent.
     */
    private void moveTo(int left, int top) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Example: a parent 1080 wide and a frame 300 wide give maxLeft 780, so left -20 becomes 0
        // and 900 becomes 780. The max with 0 pins a frame wider than its parent at 0.
        int maxLeft = Math.max(0, parent.getWidth() - getWidth());
        int maxTop = Math.max(0, parent.getHeight() - getHeight());
        LayoutParams params = (LayoutParams) getLayoutParams();
        // Top-left gravity makes the margins plain offsets from the parent's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = Math.max(0, Math.min(maxLeft, left));
        params.topMargin = Math.max(0, Math.min(maxTop, top));
        // Clearing the right and bottom margins keeps earlier values from pushing the frame off
        // its computed place.
        params.rightMargin = 0;
        params.bottomMargin = 0;
        setLayoutParams(params);
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    public interface OnLocationListener {
        void onLocation(int x, int y);
    }
}
