/*
 * Queues notifications and shows them one at a time. Each one slides this view in by a screen
 * width, holds it for six seconds, then slides it out the opposite way. The head of the queue is
 * the item on screen. addNotification starts the cycle only when the queue goes from empty to one
 * item, and the exit callback removes the head and then either enters the next item or hides the
 * view. The animators and the stay runnable are built once in the constructor. reset stops the
 * cycle but keeps them, while release sets them to null.
 */
package com.sm.pl.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.blindbox.BlindboxNotification;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

// 超级盲盒通知，滑入滑出展示消息
public class SuperMangoNotifyView extends LinearLayoutCompat {

    public interface ViewClickListener {
        void onClick(); // 点击通知
    }

    private AppCompatImageView iconView; // 图标
    private AppCompatTextView textView;  // 提示文字

    /**
     * The head stays in the list while it is displayed and is removed only when its exit animation
     * ends.
     */
    private List<BlindboxNotification> queue; // 通知信息队列
    private ObjectAnimator enterAnimator; // 进场动画
    private ObjectAnimator exitAnimator;  // 离场动画
    /**
     * The same instance is posted and removed, which lets removeCallbacks cancel a pending stay.
     */
    private Runnable stayRunnable; // 停留结束后触发离场

    private Context context;

    public SuperMangoNotifyView(Context context) {
        this(context, null);
    }

    public SuperMangoNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState(context);
        initViews(context);
    }

    private Runnable getStayRunnable() {
        return () -> startExitAnimation();
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.view_sm_notify, this);
        iconView = view.findViewById(R.id.sm_notify_icon);
        textView = view.findViewById(R.id.sm_notify_text);
    }

    private void initState(Context context) {
        this.context = context;
        queue = new ArrayList<>();
        setupAnimations(context);
    }

    private void setupAnimations(Context context) {
        // A full screen width in pixels; with 1080, for example, an LTR enter moves translationX
        // from 1080 to 0 and the exit moves it from 0 to -1080.
        int distance = ScreenUtils.getScreenWidth(this.context);
        stayRunnable = getStayRunnable();
        // In RTL the enter comes from the negative side and the exit leaves toward the positive
        // side, the mirror of LTR.
        boolean isRtl = (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

        // 入场动画
        if (isRtl) {
            enterAnimator = ObjectAnimator.ofFloat(this, "translationX", -distance, 0);
        } else {
            enterAnimator = ObjectAnimator.ofFloat(this, "translationX", distance, 0);
        }
        enterAnimator.setDuration(1000L);
        enterAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The 6000 ms stay begins only once the enter ends, after which stayRunnable
                // starts the exit.
                postDelayed(stayRunnable, 6000L);
            }
        });

        // 退场动画
        if (isRtl) {
            exitAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, distance);
        } else {
            exitAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, -distance);
        }
        exitAnimator.setDuration(1000L);
        exitAnimator.setInterpolator(new AccelerateInterpolator(1.0f));
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The queue is empty here when reset cleared it before cancelling a running exit.
                if (queue == null || queue.isEmpty()) {
                    setVisibility(View.INVISIBLE);
                    return;
                }

                // With [A, B], the end of A's exit removes A, then shows and enters B; with [A]
                // the list ends empty and the view hides.
                queue.remove(0); // 首个元素出列
                if (queue.isEmpty()) {
                    setVisibility(View.INVISIBLE);
                } else {
                    // release sets enterAnimator to null before cancelling the exit, and that
                    // cancel runs this callback, so the check keeps a dropped animator from
                    // starting.
                    if (enterAnimator != null) {
                        BlindboxNotification notification = queue.get(0);
                        setNotificationInfo(notification);
                        enterAnimator.start(); // 进场
                    }
                }
            }
        });
    }

    private void startExitAnimation() {
        if (exitAnimator != null) {
            exitAnimator.start();
        }
    }

    private void setNotificationInfo(BlindboxNotification notification) {
        // The payload text is parsed as HTML, so its markup sets the styling.
        textView.setText(Html.fromHtml(notification.getHtml()));
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        builder.noCrossFade();
        builder.placeholder(R.drawable.home_avatar);
        builder.error(R.drawable.home_avatar);
        builder.build().into(notification.getIconUrl(), iconView);
    }

    public void addNotification(BlindboxNotification notification) {
        // Visible even when an item is already showing; only the first item in an empty queue
        // starts the enter, and later ones wait for the exit callback.
        setVisibility(View.VISIBLE);
        queue.add(notification);
        if (queue.size() == 1) {
            setNotificationInfo(notification);
            enterAnimator.start();
        }
    }

    public void release() {
        // Afterwards the queue and animators are null, so addNotification and reset must not be
        // called again.
        enterAnimator.cancel();
        enterAnimator = null;
        exitAnimator.cancel();
        exitAnimator = null;
        queue.clear();
        queue = null;
        removeCallbacks(stayRunnable);
        stayRunnable = null;
    }

    public void reset() {
        setVisibility(View.INVISIBLE);
        // Emptied before the cancels, so the end callback of a cancelled exit starts no entry.
        queue.clear();
        // A cancel leaves translationX part way; the next enter restarts from its fixed start
        // offset.
        enterAnimator.cancel();
        exitAnimator.cancel();
        // Must follow the cancels: cancelling a running enter fires its end callback, which posts
        // the stay runnable again.
        removeCallbacks(stayRunnable);
    }

    public void setOnViewClickListener(ViewClickListener listener) {
        // The lambda checks the listener itself, so even a null listener installs a handler that
        // makes this view clickable and consumes taps.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }
}
