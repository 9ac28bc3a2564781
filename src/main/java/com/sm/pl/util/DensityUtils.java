/*
 * Converts dp and sp to pixels from the system display metrics, adding 0.5 to round: 5 dp at
 * density 2.75 gives 14.
 */
package com.sm.pl.util;

import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(int sp) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }
}
