/*
 * Shows live-room gift notices one at a time as HTML text that slides in from the screen edge,
 * holds for 3000 ms and slides out, with the directions mirrored when the layout is right-to-left.
 * showNotification puts each notice in selfQueue when its uid matches the current user and in
 * otherQueue otherwise, and it starts the enter animation only when nothing else is queued. The
 * enter animator's end posts stayRunnable to start the exit. The exit animator's end drops the
 * notice just shown and picks the next one, preferring selfQueue. currentNotification tracks what
 * is on screen, both for that removal and for click handling through the deeplink listener.
 */
package com.sm.pl.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.live.LiveNotification;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.HtmlImageGetter;
import com.sm.pl.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间礼物通告
 */
public class LiveLuckGiftNotifyView extends LinearLayoutCompat {

    private List<LiveNotification> otherQueue;
    private List<LiveNotification> selfQueue;
    private AppCompatTextView textView;
    private Context context;
    private LiveNotification currentNotification;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;
    /**
     * Read once at construction. With no logged-in user it stays 0, so only notices with uid 0
     * then count as the user's own.
     */
    private long currentUserId;
    private Runnable stayRunnable;

    public LiveLuckGiftNotifyView(Context context) {
        this(context, null);
    }

    public LiveLuckGiftNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLuckGiftNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        inflateView(context);
    }

    private void init(Context context) {
        this.context = context;
        this.otherQueue = new ArrayList<>();
        this.selfQueue = new ArrayList<>();

        User user = UserManager.getInstance().getUser();
        if (user != null) this.currentUserId = user.getUid();

        setupAnimators(context);
    }

    private void setupAnimators(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        stayRunnable = getStayRunnable();
        // In RTL the enter starts at -screenWidth and the exit ends at +screenWidth, the reverse
        // of the LTR values, so the notice enters and leaves from the opposite sides.
        boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        if (isRtl) {
            enterAnimator = ObjectAnimator.ofFloat(this, "translationX", -screenWidth, 0);
        } else {
            enterAnimator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, 0);
        }
        enterAnimator.setDuration(1000);
        enterAnimator.setInterpolator(new DecelerateInterpolator(1));
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(stayRunnable, 3000);
            }
        });
        // exit
        if (isRtl) {
            exitAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, screenWidth);
        } else {
            exitAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -screenWidth);
        }
        exitAnimator.setDuration(1000);
        exitAnimator.setInterpolator(new AccelerateInterpolator(1));
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both queues are empty here after reset, because its clears come before the
                // cancels that still fire this callback.
                if ((otherQueue == null || otherQueue.isEmpty()) && (selfQueue == null || selfQueue.isEmpty())) {
                    setVisibility(INVISIBLE);
                } else {
                    // The notice on screen is always index 0 of the queue its uid placed it in,
                    // because notices are only appended and only heads are shown, so its uid tells
                    // which queue to trim.
                    if (currentNotification.getUid() == currentUserId) {
                        selfQueue.remove(0);
                    } else {
                        otherQueue.remove(0);
                    }
                    // The current user's own notifications are shown before the others
                    if (!selfQueue.isEmpty() && enterAnimator != null) {
                        setNotificationInfo(selfQueue.get(0));
                        enterAnimator.start();
                    } else if (!otherQueue.isEmpty() && enterAnimator != null) {
                        setNotificationInfo(otherQueue.get(0));
                        enterAnimator.start();
                    } else {
                        setVisibility(INVISIBLE);
                    }
                }
            }
        });
    }

    private void setNotificationInfo(LiveNotification info) {
        currentNotification = info;
        // HtmlCompat calls the image getter for each img tag in the notice HTML; the getter is
        // given this text view and 14 dp converted to pixels.
        HtmlImageGetter imageGetter = new HtmlImageGetter(context, textView, DensityUtils.dpToPx(14));
        Spanned html = HtmlCompat.fromHtml(info.getHtml(), HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);
        textView.setText(html);
    }

    /**
     * enterAnimator is nulled before exitAnimator is cancelled. If that cancel fires the exit
     * listener while notices are still queued, the listener's null check hides the view instead of
     * starting the next notice, and the final removeCallbacks drops any stay posted by the
     * cancelled enter.
     */
    public void release() {
        enterAnimator.cancel();
        enterAnimator = null;
        exitAnimator.cancel();
        exitAnimator = null;
        otherQueue.clear();
        otherQueue = null;
        selfQueue.clear();
        selfQueue = null;
        currentNotification = null;
        removeCallbacks(stayRunnable);
        stayRunnable = null;
    }

    private Runnable getStayRunnable() {
        return this::startExitAnimation;
    }

    private void startExitAnimation() {
        if (exitAnimator != null) {
            exitAnimator.start();
        }
    }

    private void inflateView(Context context) {
        View view = View.inflate(context, R.layout.view_live_luck_gift_notify, this);
        textView = view.findViewById(R.id.luck_gift_notify_tv);
    }

    public void showNotification(LiveNotification info) {
        setVisibility(VISIBLE);

        if (info.getUid() == currentUserId) {
            selfQueue.add(info);
        } else {
            otherQueue.add(info);
        }
        // Start animating only when this is the sole queued notification
        if (selfQueue.size() == 1 && otherQueue.isEmpty()) {
            setNotificationInfo(info);
            enterAnimator.start();
        } else if (otherQueue.size() == 1 && selfQueue.isEmpty()) {
            setNotificationInfo(info);
            enterAnimator.start();
        }
    }

    public void reset() {
        setVisibility(INVISIBLE);

        // Emptied before the cancels, so the end callback of a cancelled exit starts no entry.
        otherQueue.clear();
        selfQueue.clear();
        enterAnimator.cancel();
        exitAnimator.cancel();
        // This runs last because cancelling a running enter animator fires its end callback, which
        // posts stayRunnable again. currentNotification is kept, so a later click still reports
        // its deeplink.
        removeCallbacks(stayRunnable);
    }

    public void setOnViewClickListener(OnDeeplinkListener listener) {
        setOnClickListener(v -> {
            // Clicks before any notice has been shown, or with a null listener, do nothing.
            if (listener != null && currentNotification != null) {
                listener.onDeeplink(currentNotification.getDeeplink());
            }
        });
    }

    public interface OnDeeplinkListener {
        void onDeeplink(String link);
    }
}
