/*
 * Plays a short announcement with one avatar. playAvatar loads the image, makes the view visible
 * and runs one AnimatorSet that pops contentLl in, later fades it out and hides the view at the
 * end. The animator field holds the only running set. Each new call, and detaching from the
 * window, cancels it first, so only one run drives contentLl at a time.
 */
package com.sm.pl.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * Announces a super mango box sent to the host: the sender's avatar pops in, stays two seconds
 * and fades out. A new box restarts the animation with its sender.
 */
public class SuperMangoApearView extends FrameLayout {

    private final View contentLl;
    private final AppCompatImageView avatarIv;
    private AnimatorSet animator;

    public SuperMangoApearView(Context context) {
        this(context, null);
    }

    public SuperMangoApearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoApearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_super_mango_apear, this);
        contentLl = findViewById(R.id.sm_apear_content_ll);
        avatarIv = findViewById(R.id.sm_apear_avatar_iv);
    }

    public void playAvatar(String avatar) {
        // Listeners are removed before cancel because cancelling an AnimatorSet also ends it, and
        // the old end listener would then hide the view during the new run.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        new ImageLoader2.Builder(getContext())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .build()
                .into(avatar, avatarIv);
        setVisibility(VISIBLE);

        AnimatorSet popIn = new AnimatorSet();
        // Alpha and both scales go from 0 to 1 together; the overshoot interpolator takes the
        // scale briefly past 1 before it settles.
        popIn.playTogether(
                ObjectAnimator.ofFloat(contentLl, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(contentLl, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(contentLl, "scaleY", 0f, 1f));
        popIn.setDuration(400L);
        popIn.setInterpolator(new OvershootInterpolator());

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(contentLl, "alpha", 1f, 0f);
        fadeOut.setDuration(400L);
        // Inside playSequentially the delay counts from the end of popIn. The avatar stays fully
        // shown for 2000 ms, and the whole run takes 400 + 2000 + 400 = 2800 ms.
        fadeOut.setStartDelay(2000L);

        animator = new AnimatorSet();
        animator.playSequentially(popIn, fadeOut);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Invisible rather than gone, so the view keeps its place in the layout.
                setVisibility(INVISIBLE);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
