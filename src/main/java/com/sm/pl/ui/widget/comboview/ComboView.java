package com.sm.pl.ui.widget.comboview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sm.pl.util.DensityUtils;

/**
 * The round "Combo" button over a gift: a ring runs down for three seconds after each send. Tapping
 * it again (startCombo) refills the ring; when it empties the combo is over.
 */
public class ComboView extends View {

    private static final long COMBO_MILLIS = 3000L;

    private final Paint fillPaint;
    private final Paint ringPaint;
    private final Paint textPaint;
    private final RectF ringRect = new RectF();

    private ValueAnimator countdown;
    private float progress;
    private ComboListener listener;

    public ComboView(Context context) {
        this(context, null);
    }

    public ComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xCCFF4081);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtils.dpToPx(3));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.spToPx(12));
        textPaint.setFakeBoldText(true);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = ringPaint.getStrokeWidth();
        float radius = Math.min(cx, cy) - stroke / 2;
        canvas.drawCircle(cx, cy, radius, fillPaint);
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(ringRect, -90f, 360f * progress, false, ringPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText("Combo", cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    /**
     * Shows the button and refills the ring.
     */
    public void startCombo() {
        cancelCountdown();
        setVisibility(VISIBLE);
        countdown = ValueAnimator.ofFloat(1f, 0f);
        countdown.setDuration(COMBO_MILLIS);
        countdown.setInterpolator(new LinearInterpolator());
        countdown.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        countdown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onComboFinish();
                    listener.onCombo();
                }
            }
        });
        countdown.start();
    }

    /**
     * Ends the combo early (a send failed): hides and reports the combo over.
     */
    public void stopCombo() {
        cancelCountdown();
        setVisibility(GONE);
        if (listener != null) {
            listener.onCombo();
        }
    }

    /**
     * Hides the button without reporting anything.
     */
    public void hideCombo() {
        cancelCountdown();
        setVisibility(GONE);
    }

    private void cancelCountdown() {
        if (countdown != null) {
            countdown.removeAllListeners();
            countdown.removeAllUpdateListeners();
            countdown.cancel();
            countdown = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled gift row must not come back with a stale, frozen ring.
        hideCombo();
        super.onDetachedFromWindow();
    }

    public void setOnComboListener(ComboListener listener) {
        this.listener = listener;
    }

    public interface ComboListener {
        /**
         * The ring ran out.
         */
        void onComboFinish();

        /**
         * The combo is over: the ring ran out or stopCombo was called.
         */
        void onCombo();
    }
}
