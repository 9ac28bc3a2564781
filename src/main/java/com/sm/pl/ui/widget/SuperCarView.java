package com.sm.pl.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sm.pl.data.im.payload.live.LiveVipEntry;

/**
 * Plays the VIP car of users entering the room. Cars queue up and play one after another, like
 * gift animations.
 */
public class SuperCarView extends GiftSvgaImageView {

    public SuperCarView(Context context) {
        this(context, null);
    }

    public SuperCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An entry without a car plays nothing.
     */
    public void showCar(LiveVipEntry entry) {
        String car = entry.getCar();
        if (!TextUtils.isEmpty(car)) {
            enqueue(car);
        }
    }

    /**
     * Stops the current car and drops the waiting ones.
     */
    public void release() {
        reset();
    }
}
