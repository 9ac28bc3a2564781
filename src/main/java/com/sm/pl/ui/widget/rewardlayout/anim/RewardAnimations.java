package com.sm.pl.ui.widget.rewardlayout.anim;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the gift reward rows: a row slides in from the start edge, and slides back
 * out fading when its combo is over.
 */
public final class RewardAnimations {

    private RewardAnimations() {
    }

    /**
     * Entry of a reward row: from one row-width off the left edge to its place in 300 ms.
     */
    public static Animation createTextAnimation(Context context) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300L);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.interpolator.decelerate_cubic));
        return animation;
    }

    /**
     * Exit of a reward row: back off the left edge while fading out, in 400 ms.
     */
    public static AnimationSet createComboSet(Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(400L);
        set.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.interpolator.accelerate_cubic));
        set.setFillAfter(true);
        return set;
    }
}
