/*
 * Formats counts for display, either as short K, M or B+ strings or as a capped string.
 */
package com.sm.pl.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * general tools of formatting numbers
 */

public class NumberFormatter {

    public static String formatCount(long number) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        // The pattern keeps at most one decimal and drops a trailing zero: 1,500 gives 1.5K and
        // 2,000 gives 2K.
        decimalFormat.applyPattern("#.#");

        String value;
        BigDecimal bigDecimal = new BigDecimal(Double.toString(number));
        // Thresholds sit just below each unit boundary so that values the one-decimal pattern
        // would round up move to the next unit: 999,950 gives 0.99995, shown as 1M, while 999,949
        // stays 999.9K.
        if (number >= 999_950_000) {
            BigDecimal result = bigDecimal.divide(new BigDecimal(Double.toString(1_000_000_000)));
            value = String.format("%sB+", decimalFormat.format(result.doubleValue()));
        } else if (number >= 999_950) {
            BigDecimal result = bigDecimal.divide(new BigDecimal(Double.toString(1_000_000)));
            value = String.format("%sM", decimalFormat.format(result.doubleValue()));
        } else if (number >= 1_000) {
            BigDecimal result = bigDecimal.divide(new BigDecimal(Double.toString(1_000)));
            value = String.format("%sK", decimalFormat.format(result.doubleValue()));
        } else {
            // Negative counts show as 0.
            number = number < 0 ? 0 : number;
            value = String.valueOf(number);
        }
        return value;
    }

    public static String formatCapped(long number) {
        String value = String.valueOf(number);
        // Any value from one million up shows as the fixed cap string.
        if (number >= 1_000_000) {
            value = "999999+";
        }
        return value;
    }
}
