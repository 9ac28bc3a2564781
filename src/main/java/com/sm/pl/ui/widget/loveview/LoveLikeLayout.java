/*
 * Spawns small images at the bottom centre that fade and grow in, then follow a random cubic curve
 * to the top edge while fading out, and are removed when done. initResources must run before any
 * item is added, since it fills the drawables, layout params and interpolators; it also starts a
 * thread that posts a tick to the handler every 500 ms. The handler runs on the thread that built
 * the view, where a tick spawns one queued item. onMeasure caches the size that the curve points
 * are drawn from.
 */
package com.sm.pl.ui.widget.loveview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LoveLikeLayout extends RelativeLayout {
    private Drawable[] drawables;
    private RelativeLayout.LayoutParams layoutParams;
    private Interpolator[] interpolators;
    private int itemWidth;
    private int itemHeight;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Random random = new Random();
    private int measuredHeight;
    private int measuredWidth;
    boolean running = true;
    /**
     * Items waiting to be spawned; each tick takes one off before spawning it.
     */
    int pendingCount;
    List<Bitmap> bitmaps = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 1 carries a List<Bitmap> in obj that replaces the image set; any other
            // what is a loop tick that spawns at most one pending item.
            if (msg.what == 1) {
                bitmaps = (List<Bitmap>) msg.obj;
                updateItemSize();
            } else {
                if (pendingCount > 0) {
                    pendingCount--;
                    addFloatingItem();
                }
            }
        }
    };

    public LoveLikeLayout(Context context) {
        this(context, null);
    }

    public LoveLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Entry phase played before the path; the path's update listener then resets alpha to 1 and
     * fades it to 0.
     */
    private AnimatorSet createEntryAnimator(View target) {
        // 1.透明
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        // 2.放大
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        // 3.放大
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        // 4.同时进行
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    /**
     * Sizes items from the first bitmap only, passing half its width and height through
     * DensityUtils.dpToPx and keeping the bottom-centre rules. A null or empty list keeps the old
     * size and params.
     */
    private void updateItemSize() {
        if (bitmaps != null && bitmaps.size() > 0) {
            try {
                itemWidth = DensityUtils.dpToPx(bitmaps.get(0).getWidth() / 2);
                itemHeight = DensityUtils.dpToPx(bitmaps.get(0).getHeight() / 2);
                layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                //相对于父容器的位置
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Random control point: x in 0 to measuredWidth minus 101, y in 0 to measuredHeight minus 101
     * then integer-divided by num. For height 1100 and num 2, y falls in 0 to 499, the upper half.
     * At 100 px or less the range falls back to 0 to 9.
     */
    private PointF randomPoint(int num) {
        PointF point = new PointF();
        if (measuredWidth - 100 > 0) {
            point.x = random.nextInt(measuredWidth - 100);
        } else {
            point.x = random.nextInt(10);
        }
        if (measuredHeight - 100 > 0) {
            point.y = random.nextInt(measuredHeight - 100) / num;
        } else {
            point.y = random.nextInt(10) / num;
        }
        return point;
    }

    /**
     * Drops the request once more than 16 children exist, so at most 17 coexist. Uses a random
     * loaded bitmap if any, else one of the first three drawables, and removes the view when its
     * animation ends so the count falls again.
     */
    private void addFloatingItem() {
        if (getChildCount() > 16) {
            return;
        }
        final ImageView imageView = new ImageView(getContext());
        if (bitmaps.size() >= 1) {
            imageView.setImageBitmap(bitmaps.get(random.nextInt(bitmaps.size())));
        } else {
            int position = random.nextInt(3);
            imageView.setImageDrawable(drawables[position]);
        }
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        Animator animator = createItemAnimator(imageView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(imageView);
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    /**
     * Runs entry then path in sequence; the random interpolator from initResources is set on the
     * whole set, which AnimatorSet passes to its child animations.
     */
    private Animator createItemAnimator(View target) {
        AnimatorSet enter = createEntryAnimator(target);
        ValueAnimator drop = createPathAnimator(target);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(enter);
        set.playSequentially(enter, drop);
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return set;
    }

    private ValueAnimator createPathAnimator(View target) {
        // Start matches where the bottom-centre rules lay the view out, so the first frame does
        // not jump; end is a random x on the top edge, using 110 dp as width before the view has
        // one.
        PointF bstart = new PointF((measuredWidth - itemWidth) / 2, measuredHeight - itemHeight);
        PointF bend = new PointF(random.nextInt(getWidth() <= 0 ? DensityUtils.dpToPx(110) : getWidth()), 0);
        PointF con1 = randomPoint(2);
        PointF con2 = randomPoint(1);
        BezierEvaluator evaluator = new BezierEvaluator(con1, con2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, bstart, bend);
        animator.setDuration(3000);
        animator.setTarget(target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                target.setX(pointF.x);
                target.setY(pointF.y);
                // Alpha follows the path's animated fraction, from 1 at the start to 0 at the top
                // edge.
                target.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        return animator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the first measure both sizes are 0, which sends randomPoint to its 0 to 9
        // fallback.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }


    /**
     * Ends the loop thread after its current sleep and drops queued messages; items already
     * animating still finish.
     */
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each call starts another thread, sending a tick every 500 ms until running is false.
     */
    public void startLoop() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (running) {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }


    /**
     * With nothing pending the item spawns at once; otherwise it joins the queue that ticks drain
     * one per 500 ms.
     */
    public void addItem() {
        if (pendingCount > 0) {
            pendingCount += 1;
        } else {
            addFloatingItem();
        }
    }

    /**
     * 初始化资源
     */
    public void initResources() {
        // Four slots but only the first three are filled, matching the random index 0 to 2 in
        // addFloatingItem.
        drawables = new Drawable[4];
        Drawable drawable0 = getResources().getDrawable(R.drawable.love_0);
        Drawable drawable1 = getResources().getDrawable(R.drawable.love_1);
        Drawable drawable2 = getResources().getDrawable(R.drawable.love_2);
        drawables[0] = drawable0;
        drawables[1] = drawable1;
        drawables[2] = drawable2;
        itemHeight = DensityUtils.dpToPx(21);
        itemWidth = DensityUtils.dpToPx(25);
        layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
        startLoop();
    }

    /**
     * Only sets the flag: false ends a running loop, but true does not restart one that has ended.
     */
    public void setRun(boolean run){
        running=run;
    }
}
