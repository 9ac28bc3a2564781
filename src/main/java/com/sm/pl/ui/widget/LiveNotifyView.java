/*
 * Slides HTML-formatted live notifications in from the screen edge, holds each on screen for 3 s,
 * then slides it out the opposite side before showing the next queued one. Pending items wait in
 * two FIFO lists, one for the current user's own notifications and one for everyone else's, and
 * the item on screen is always the head of one of them. addNotification starts a cycle only when
 * the queue was empty. The hide animator's end callback drops the shown head and picks the next
 * item, taking the user's own first. reset empties the queue, release tears the animators down,
 * and a click hands the shown item's deeplink to the listener.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.live.LiveNotification;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.HtmlImageGetter;
import com.sm.pl.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveNotifyView extends LinearLayoutCompat {

    private AppCompatImageView iconView;
    private AppCompatTextView textView;

    private Context context;
    /**
     * Read once during construction and left at 0 when no user is signed in then. Each
     * notification's uid is compared against it to pick its list.
     */
    private long currentUid;
    private List<LiveNotification> otherNotifications;
    private List<LiveNotification> selfNotifications;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private Runnable hideRunnable;
    /**
     * The item on screen. It stays set after the view hides, and the hide callback uses its uid to
     * decide which list's head to drop.
     */
    private LiveNotification currentNotification;

    public LiveNotifyView(Context context) {
        this(context, null);
    }

    public LiveNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before initViews. This works because the animator listeners only read textView
        // when they fire, and by then initViews has assigned it.
        init(context);
        initViews(context);

    }

    /**
     * Built once and stored in hideRunnable, so removeCallbacks can find this same instance.
     */
    private Runnable getStayRunnable() {
        return () -> startHideAnimation();
    }


    private void onNotifyClicked(OnNotifyClickListener listener, View view) {
        // Taps are ignored when no listener is set or before any notification has been shown.
        if (listener == null || currentNotification == null) {
            return;
        }
        String deeplink = currentNotification.getDeeplink();

        listener.onDeeplinkClick(deeplink);
    }

    private void init(Context context) {
        this.context = context;
        otherNotifications = new ArrayList<>();
        selfNotifications = new ArrayList<>();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            currentUid = user.getUid();
        }
        setupAnimators(context);
    }


    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_live_notify, this);
        iconView = view.findViewById(R.id.iconView);
        textView = view.findViewById(R.id.textView);
    }

    private void startHideAnimation() {
        if (hideAnimator != null) {
            hideAnimator.start();
        }
    }


    private void setupAnimators(Context context) {
        // this.context was assigned by init just before this call. Using the full screen width as
        // the travel distance puts the view completely off screen at the start of a show and the
        // end of a hide.
        int screenWidth = ScreenUtils.getScreenWidth(this.context);

        hideRunnable = getStayRunnable();

        // On a 1080 px wide screen in LTR, the show runs 1080→0 (entering from the right) and the
        // hide runs 0→-1080 (leaving to the left). RTL mirrors both directions.
        boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            showAnimator = ObjectAnimator.ofFloat(this, "translationX", -screenWidth, 0f);
        } else {
            showAnimator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, 0f);
        }
        showAnimator.setDuration(1000);

        showAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.requestFocus();
                // One cycle therefore lasts about 5 s: a 1000 ms show, a 3000 ms stay and a 1000
                // ms hide.
                postDelayed(hideRunnable, 3000);
            }
        });

        if (isRtl) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, screenWidth);
        } else {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, -screenWidth);
        }
        hideAnimator.setDuration(1000);

        hideAnimator.setInterpolator(new AccelerateInterpolator(1.0f));
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both lists are empty here when reset cleared them before cancelling, so nothing
                // is removed and the view just hides.
                if ((otherNotifications == null || otherNotifications.isEmpty()) && (selfNotifications == null || selfNotifications.isEmpty())) {
                    setVisibility(INVISIBLE);
                    return;
                }
                // The shown item is the head of the list that matches its uid, because both the
                // show in addNotification and the show here use index 0.
                if (currentNotification.getUid() == currentUid) {
                    selfNotifications.remove(0);
                } else {
                    otherNotifications.remove(0);
                }
                // Notifications about the current user are shown before the others
                if (!selfNotifications.isEmpty() && showAnimator != null) {
                    setNotificationInfo(selfNotifications.get(0));
                    showAnimator.start();
                } else if (!otherNotifications.isEmpty() && showAnimator != null) {
                    setNotificationInfo(otherNotifications.get(0));
                    showAnimator.start();
                } else {
                    setVisibility(INVISIBLE);
                }
            }
        });
    }

    private void setNotificationInfo(LiveNotification info) {
        currentNotification = info;
        // Inline images in the HTML are requested at 14 dp through this getter, which is bound to
        // textView.
        HtmlImageGetter imageGetter = new HtmlImageGetter(context, textView, DensityUtils.dpToPx(14));
        Spanned spans = HtmlCompat.fromHtml(info.getHtml(), HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);

        textView.setText(spans);

        new ImageLoader2.Builder(context)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .build()
                .into(info.getIconUrl(), iconView);
    }

    /**
     * Every call makes the view visible, even if the item only joins the queue.
     */
    public void addNotification(LiveNotification info) {
        setVisibility(VISIBLE);
        if (info.getUid() == currentUid) {
            selfNotifications.add(info);
        } else {
            otherNotifications.add(info);
        }
        // A show starts only when the new item is the only queued one. For example, at sizes 0/0 a
        // self item gives 1/0 and is shown at once, but a second self item gives 2/0 and only
        // waits, so a running cycle is never restarted.
        if (selfNotifications.size() == 1 && otherNotifications.isEmpty()) {
            setNotificationInfo(info);
            showAnimator.start();
        } else if (otherNotifications.size() == 1 && selfNotifications.isEmpty()) {
            setNotificationInfo(info);
            showAnimator.start();
        }
    }

    public void reset() {
        setVisibility(INVISIBLE);
        // Emptied before the cancels, so the end callback of a cancelled hide shows no next item.
        otherNotifications.clear();
        selfNotifications.clear();
        showAnimator.cancel();
        hideAnimator.cancel();
        // Drops the pending stay callback, so a hide cannot start after the reset.
        removeCallbacks(hideRunnable);
    }

    public void release() {
        showAnimator.cancel();
        showAnimator = null;
        hideAnimator.cancel();
        hideAnimator = null;
        otherNotifications.clear();
        otherNotifications = null;
        selfNotifications.clear();
        selfNotifications = null;
        currentNotification = null;
        // This must come before hideRunnable is nulled, because removeCallbacks matches the stored
        // instance.
        removeCallbacks(hideRunnable);
        hideRunnable = null;
    }

    public void setOnViewClickListener(OnNotifyClickListener listener) {
        // The listener is captured in the lambda. Calling this again replaces the view's click
        // listener.
        setOnClickListener(view -> onNotifyClicked(listener, view));
    }

    public interface OnNotifyClickListener {
        void onDeeplinkClick(String url);
    }
}
