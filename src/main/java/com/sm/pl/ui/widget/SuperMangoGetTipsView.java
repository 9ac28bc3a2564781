/*
 * Shows a running count of obtained items with an icon, a number and a hint text. increment and
 * decrement keep the count at zero or above, and decrement hides the whole view when the count
 * reaches zero. Incrementing while the view is INVISIBLE replays a pop-in animation. After the
 * pop-in, the hint fades in only while the repository reports the tips as unread. hideHint marks
 * them read, so later pop-ins skip the hint.
 */
package com.sm.pl.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.data.repository.SuperMangoTipsRepo;

// 超级盲盒获得数量提示控件
public class SuperMangoGetTipsView extends LinearLayoutCompat {

    private SuperMangoTipsRepo tipsRepo; // 提示信息操作对象
    private AppCompatImageView iconView; // 图标
    private AppCompatTextView countText; // 数字
    private AppCompatTextView hintText;  // 提示文案

    /**
     * Kept only in this field, starting at 0 and clamped so it never goes below 0.
     */
    private int count; // 已获得数量

    public SuperMangoGetTipsView(Context context) {
        this(context, null, 0);
    }

    public SuperMangoGetTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoGetTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRepo();
        initViews(context);
    }

    private void initRepo() {
        tipsRepo = new SuperMangoTipsRepo();
    }

    private void initViews(Context context) {
        // Inflated with this view as parent, so the returned view is this view and the lookups
        // search its new children.
        View view = View.inflate(context, R.layout.view_sm_get_tips, this);
        iconView = view.findViewById(R.id.sm_get_tips_icon);
        countText = view.findViewById(R.id.sm_get_tips_text);
        hintText = view.findViewById(R.id.sm_get_tips_hint);
    }

    public void increment() {
        count += 1;
        countText.setText(String.valueOf(count));
        // Only INVISIBLE replays the pop-in; for example, a hidden view at 0 goes to 1 and
        // animates, and a second increment shows 2 with no animation.
        if (getVisibility() == View.INVISIBLE) {
            showHint();
        }
    }

    public void decrement() {
        count -= 1;
        // Clamps at 0: decrementing from 1 hides the view and leaves the text reading 1 until the
        // next increment sets it again.
        if (count <= 0) {
            count = 0;
            setVisibility(View.INVISIBLE);
        } else {
            countText.setText(String.valueOf(count));
        }
    }

    public void hideHint() {
        hintText.setVisibility(View.INVISIBLE);
        // Marks the tips read once, so the end callback in showHint stops fading the hint in.
        if (!tipsRepo.hadReadTips()) {
            tipsRepo.readTips();
        }
    }

    public void showHint() {
        // 动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconView, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iconView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(iconView, "scaleY", 0.0f, 1.0f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(countText, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(countText, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(countText, "scaleY", 0.0f, 1.0f);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(hintText, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(hintText, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator9 = ObjectAnimator.ofFloat(hintText, "scaleY", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500L);
        set.setInterpolator(new AccelerateInterpolator(1.2f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 未读过提示时展示提示文案
                if (!tipsRepo.hadReadTips()) {
                    AnimatorSet newSet = new AnimatorSet();
                    newSet.setDuration(500L);
                    newSet.setInterpolator(new AccelerateInterpolator(1.2f));
                    newSet.playTogether(animator7, animator8, animator9);
                    newSet.start();
                    // A pivot at (0,0) makes the hint grow out of its top-left corner instead of
                    // its center.
                    hintText.setPivotX(0);
                    hintText.setPivotY(0);
                    hintText.setVisibility(View.VISIBLE);
                }
            }
        });
        set.playTogether(animator1, animator2, animator3,
                animator4, animator5, animator6);
        set.start();
        // Once VISIBLE, further increments skip the animation until decrement hides the view
        // again.
        setVisibility(View.VISIBLE);
    }
}
