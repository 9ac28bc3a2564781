/*
 * Throttles clicks per view by keeping the last accepted click time in a view tag and rejecting
 * clicks that come too soon after it.
 */
package com.sm.pl.util;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.sm.pl.R;

/**
 * utils for fast clicking control
 */

public class ClickUtils {

    /**
     * fast click or not
     */
    public static boolean isRapidClick(@NonNull View v) {
        return isRapidClickWithin(v,1000);
    }

    /**
     * fast click or not within given ms
     */
    public static boolean isRapidClickWithin(@NonNull View v, @IntRange(from = 0) long mills){
        long currentTimeMills=System.currentTimeMillis();
        Object tag=v.getTag(R.id.tag_fast_click);
        if(tag==null){
            v.setTag(R.id.tag_fast_click,currentTimeMills);
            return false;
        }else {
            boolean isFastClick=false;
            // The tag key must only ever hold a Long.
            long t=(Long)tag;
            if(currentTimeMills-t<mills){
                isFastClick=true;
            }
            // Only accepted clicks reset the stamp, so with 1000 ms, clicks at 0, 600 and 1100 ms
            // give false, true, false.
            if(!isFastClick){
                v.setTag(R.id.tag_fast_click,currentTimeMills);
            }
            return isFastClick;
        }
    }

}
