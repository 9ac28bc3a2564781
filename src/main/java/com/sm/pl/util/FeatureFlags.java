/*
 * Exposes one flag that is always on, plus its negation.
 */
package com.sm.pl.util;

/**
 * some abstract flags
 */

public class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

}
