package com.sm.pl.ui.widget.rewardlayout.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The combo counter's pop of one reward row: each bind bounces the counter from 1.4x back to its
 * size. A new pop cuts the previous one short, so quick combos do not stack.
 */
public class ComboTextHolder {

    private AnimatorSet lastAnimator;

    public void bindTextView(AppCompatTextView textView) {
        if (lastAnimator != null) {
            lastAnimator.end();
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(textView, "scaleX", 1.4f, 1f),
                ObjectAnimator.ofFloat(textView, "scaleY", 1.4f, 1f));
        set.setDuration(250L);
        set.setInterpolator(new OvershootInterpolator());
        lastAnimator = set;
        set.start();
    }
}
