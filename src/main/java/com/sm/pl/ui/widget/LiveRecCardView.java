/*
 * Shows recommended-live cards one at a time: each slides in from 280 dp to the left, stays for 5
 * s, slides back out, and the next queued card follows. isShowing marks a cycle in progress.
 * addCard shows a card straight away when idle and otherwise appends it to pendingCards. The
 * slide-out's end calls showNextCard, which either shows the next card or hides the view and
 * clears isShowing. The follow button disables itself on tap and stays disabled until
 * updateFollowState or the next showCard.
 */
package com.sm.pl.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.R;
import com.sm.pl.data.im.payload.live.LiveRecommendCard;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.HighlightUtils;

import java.util.LinkedList;

public class LiveRecCardView extends FrameLayout {

    private AvatarView avatarView;
    private AppCompatTextView nameView;
    private LabelView labelView;
    private AppCompatImageView followButton;
    private AppCompatTextView statusView;
    private LiveRecommendCard currentCard;
    /**
     * Set to true by showCard. It is cleared when showNextCard finds the queue empty, by reset, or
     * by the delayed task after release.
     */
    private boolean isShowing;
    /**
     * Created lazily by the first addCard, and null again after release.
     */
    private LinkedList<LiveRecommendCard> pendingCards;
    private  ObjectAnimator slideInAnimator;
    private  ObjectAnimator slideOutAnimator;
    private Runnable slideOutTask;


    public LiveRecCardView(@NonNull Context context) {
        this(context, null);
    }

    public LiveRecCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRecCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAnimators();
    }

    private void onFollowClicked(OnFollowClickListener listener, View view) {
        if (listener == null || currentCard == null) {
            return;
        }
        // Disabling the button blocks repeat taps on the same card until updateFollowState or the
        // next showCard enables it again.
        followButton.setEnabled(false);
        listener.onFollowClick(currentCard);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_live_rec_card, this);
        avatarView = view.findViewById(R.id.avatarView);
        nameView = view.findViewById(R.id.nameView);
        labelView = view.findViewById(R.id.labelView);
        followButton = view.findViewById(R.id.followButton);
        statusView = view.findViewById(R.id.statusView);
    }

    private void initAnimators() {
        // The card moves from -280 dp to its resting place in 300 ms. The accelerate factor of 2
        // makes it start slowly and finish fast.
        slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", -DensityUtils.dpToPx(280), 0f);
        slideInAnimator.setDuration(300);

        slideInAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The card is made visible here because showNextCard and reset leave it INVISIBLE.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Keep the card on screen for a while before sliding it out; reset drops this post
                slideOutTask = ()->onDelayElapsed();
                postDelayed(slideOutTask,5000);
            }

            // This runs 5 s after the slide-in, even if release happened meanwhile. After release
            // both fields are null, so the card stays where it is and only isShowing is cleared.
            private void onDelayElapsed(){
                if (slideOutAnimator!=null&&pendingCards!=null){
                    slideOutAnimator.start();
                }else {
                    isShowing = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        slideOutAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f, -DensityUtils.dpToPx(280));
        slideOutAnimator.setDuration(300);
        slideOutAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains cycles together: a 300 ms slide-in, a 5000 ms stay and a 300 ms slide-out
                // per card, then the next card or the end.
                showNextCard();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void onCardClicked(OnCardClickListener listener, View view) {
        if (listener == null || currentCard == null) {
            return;
        }
        listener.onCardClick(currentCard);
    }

    private void showNextCard() {
        // This needs pendingCards to be non-null, which holds once addCard has run.
        if (!pendingCards.isEmpty()) {
            LiveRecommendCard info = pendingCards.removeFirst();
            showCard(info);
        } else {
            setVisibility(INVISIBLE);
            isShowing = false;
        }

    }

    private void showCard(LiveRecommendCard info) {
        // A null card is skipped. For example, addCard(null) while idle leads to showNextCard on
        // an empty queue, which hides the view and clears isShowing.
        if (info == null) {
            showNextCard();
            return;
        }
        currentCard = info;
        // The button is reset for each card, since a tap or updateFollowState may have disabled or
        // hidden it for the previous one.
        followButton.setEnabled(true);
        followButton.setVisibility(VISIBLE);
        avatarView.setMediaAndAvatar(info.getLiveUser().getHeadwear(), info.getLiveUser().getAvatar());
        nameView.setText(info.getLiveUser().getName());
        labelView.setData(info.getLiveUser().getLabels());

        String desc;
        if (info.isAnchor()) {
            desc = getContext().getString(R.string.live_recommend_desc_anchor);
        } else {
            desc = getContext().getString(R.string.live_recommend_desc_not_anchor);
        }
        String label = "Hot Now";
        int color = 0xFFFFF0BF;
        statusView.setText(HighlightUtils.highlight(desc, label, color));

        // Set before the slide-in starts, so any addCard during the animation queues its card
        // instead of interrupting.
        isShowing = true;
        slideInAnimator.start();
    }

    public void release() {
        if (slideInAnimator != null) {
            // Listeners are removed before the cancel, so cancelling neither posts a slide-out
            // task nor calls showNextCard.
            slideInAnimator.removeAllListeners();
            slideInAnimator.cancel();
            slideInAnimator = null;
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.removeAllListeners();
            slideOutAnimator.cancel();
            slideOutAnimator = null;
        }
        if (pendingCards != null) {
            pendingCards.clear();
            pendingCards = null;
        }
    }

    /**
     * For example, card A while idle is shown at once. Card B arriving during A's cycle is queued
     * and appears after A slides out.
     */
    public void addCard(LiveRecommendCard info) {
        if (pendingCards == null) {
            pendingCards = new LinkedList<>();
        }
        if (isShowing) {
            pendingCards.add(info);
        } else {
            showCard(info);
        }
    }

    public void reset() {
        currentCard = null;
        setVisibility(INVISIBLE);
        isShowing = false;
        // The queue is emptied but kept, so addCard still works after reset. It is emptied before
        // the cancels, so the end callback of a cancelled slide-out shows no further card.
        if (pendingCards != null) {
            pendingCards.clear();
        }
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        // After the cancels, as a cancelled slide-in posts a new one.
        removeCallbacks(slideOutTask);
    }

    public void updateFollowState(long uid, boolean followed) {
        // The button is re-enabled for any uid, which unlocks it even when the reply concerns
        // another card. Only a matching card's visibility changes.
        followButton.setEnabled(true);
        if (currentCard == null || currentCard.getLiveUser().getUid() != uid) {
            return;
        }
        // A followed user hides the button with INVISIBLE, which keeps its layout space. An
        // unfollowed user shows it again.
        followButton.setVisibility(followed ? INVISIBLE : VISIBLE);
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        // The listener is captured in the lambda. With a null listener, taps on the button do
        // nothing.
        followButton.setOnClickListener(view -> onFollowClicked(listener, view));
    }

    public void setOnViewClickListener(OnCardClickListener listener) {
        setOnClickListener(view -> onCardClicked(listener, view));
    }

    public interface OnFollowClickListener {
        void onFollowClick(LiveRecommendCard card);
    }

    public interface OnCardClickListener {
        void onCardClick(LiveRecommendCard card);
    }
}
