/*
 * A text view that shows a whole number and can count it up or down to a new value over 500 ms
 * with a decelerating curve. Only one animator runs at a time, and it is dropped on detach.
 */
package com.sm.pl.ui.widget.risenum;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A number that can count up to a new value instead of jumping to it.
 */
public class RiseNumberTextView extends AppCompatTextView {

    private static final long DURATION_MILLIS = 500L;

    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        this(context, null);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts from from to to in half a second.
     */
    public void animateNumber(long from, long to) {
        // Stopping the previous animator keeps two animations from writing the text in turn.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation ->
                setText(String.valueOf(progressValue(from, to, (float) animation.getAnimatedValue()))));
        animator.start();
    }

    private static long progressValue(long from, long to, float fraction) {
        // Forces the exact target value at the end, whatever the rounding along the way.
        if (fraction >= 1f) {
            return to;
        }
        // Example: from 100 to 200 at fraction 0.5 gives 150. The double keeps large differences
        // from losing precision in a float.
        return from + Math.round((to - from) * (double) fraction);
    }

    public void setNumberImmediately(long number) {
        cancelAnimation();
        setText(String.valueOf(number));
    }

    private void cancelAnimation() {
        if (animator != null) {
            // The listeners are removed before cancel, so the text stays at the last value it
            // showed.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
