package com.sm.pl.util;

import android.content.Context;

/**
 * Loose app settings kept in one SharedPreferences file.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "app_prefs";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
