package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * Quick re-send button for the last gift sent. Each tap sends one more and restarts a 5 s
 * countdown; when the countdown runs out the view hides and the session finishes.
 */
public class QuicklySendView extends FrameLayout {

    private static final int COUNTDOWN_SECONDS = 5;

    private AppCompatImageView iconIv;
    private AppCompatTextView comboTv;
    private AppCompatTextView countdownTv;

    private OnQuicklySendListener listener;
    private int secondsLeft;
    private long comboCount;

    private final Runnable tick = this::onTick;

    public QuicklySendView(Context context) {
        this(context, null);
    }

    public QuicklySendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuicklySendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_quickly_send, this);
        iconIv = findViewById(R.id.quickly_send_icon_iv);
        comboTv = findViewById(R.id.quickly_send_combo_tv);
        countdownTv = findViewById(R.id.quickly_send_countdown_tv);
        setOnClickListener(this::onSendClick);
    }

    /**
     * Hiding also stops the countdown, without a callback.
     */
    public void setShown(boolean shown) {
        if (shown) {
            setVisibility(VISIBLE);
        } else {
            removeCallbacks(tick);
            setVisibility(GONE);
        }
    }

    /**
     * Starts a new session for the gift with this icon.
     */
    public void setIcon(String iconUrl, OnQuicklySendListener listener) {
        this.listener = listener;
        comboCount = 0;
        comboTv.setVisibility(INVISIBLE);
        new ImageLoader2.Builder(getContext())
                .noCenterCrop()
                .build()
                .into(iconUrl, iconIv);
        restartCountdown();
    }

    /**
     * A failed send ends the session at once.
     */
    public void onSendFailed() {
        removeCallbacks(tick);
        setVisibility(GONE);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onSendClick(View view) {
        comboCount++;
        comboTv.setVisibility(VISIBLE);
        comboTv.setText("x" + comboCount);
        restartCountdown();
        if (listener != null) {
            listener.onSend(1);
        }
    }

    private void restartCountdown() {
        removeCallbacks(tick);
        secondsLeft = COUNTDOWN_SECONDS;
        countdownTv.setText(secondsLeft + "s");
        postDelayed(tick, 1000);
    }

    private void onTick() {
        secondsLeft--;
        if (secondsLeft > 0) {
            countdownTv.setText(secondsLeft + "s");
            postDelayed(tick, 1000);
        } else {
            setVisibility(GONE);
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnQuicklySendListener {
        /**
         * The session ended early (a send failed).
         */
        void onCancel();

        /**
         * Send count more of the gift.
         */
        void onSend(long count);

        /**
         * The countdown ran out.
         */
        void onFinish();
    }
}
