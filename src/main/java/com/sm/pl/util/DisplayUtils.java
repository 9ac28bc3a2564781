package com.sm.pl.util;

/**
 * dp to px, the same rounding as DensityUtils.
 */
public class DisplayUtils {

    public static int dpToPx(int dp) {
        return DensityUtils.dpToPx(dp);
    }
}
