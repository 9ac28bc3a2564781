/*
 * Shows notices in a ViewFlipper, one text view per notice, sliding to the next every
 * INTERVAL_MILLIS. setBulletins appends views and starts flipping once there are two or more.
 * clearBulletins stops and empties the flipper, while stopAutoScroll only stops, leaving the
 * current notice on screen. Each view's click reports the notice it was built from.
 */
package com.sm.pl.ui.widget.bulletinview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.data.model.Bulletin;

import java.util.List;

/**
 * One-line notices that scroll up one after another every three seconds. A tap reports the
 * notice on screen.
 */
public class BulletinView extends ViewFlipper {

    private static final int INTERVAL_MILLIS = 3000;

    private OnBulletinClickListener listener;

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MILLIS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: the new notice enters from one height below
     * and the old one leaves one height up, both over 400 ms.
     */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400L);
        return animation;
    }

    /**
     * Adds the notices after any already shown; scrolling runs when there is more than one.
     */
    public void setBulletins(List<Bulletin> bulletins) {
        // bulletins must not be null; an empty list adds nothing.
        for (Bulletin bulletin : bulletins) {
            AppCompatTextView textTv = new AppCompatTextView(getContext());
            textTv.setGravity(Gravity.CENTER_VERTICAL);
            textTv.setMaxLines(1);
            textTv.setEllipsize(TextUtils.TruncateAt.END);
            textTv.setTextColor(0xFF333333);
            textTv.setTextSize(13);
            textTv.setText(bulletin.getText());
            // The lambda captures this notice, while listener is read at tap time, so a listener
            // set later still gets the tap.
            textTv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBulletinClick(bulletin);
                }
            });
            addView(textTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void clearBulletins() {
        stopFlipping();
        removeAllViews();
    }

    public void stopAutoScroll() {
        stopFlipping();
    }

    public void setOnBulletinClickListener(OnBulletinClickListener listener) {
        this.listener = listener;
    }

    public interface OnBulletinClickListener {
        void onBulletinClick(Bulletin bulletin);
    }
}
