/*
 * Stores one device-wide flag for the live-slide guide in a private preferences file; it starts
 * false and readGuideOfLiveSlide sets it true. The key has no uid, so every account on the device
 * shares it.
 */
package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.pl.PearApplication;

/**
 * Whether the guides have been read.
 */
public class GuideRepo {

    private static final String PREFS_NAME = "guide";
    private static final String KEY_LIVE_SLIDE = "live_slide";

    private final SharedPreferences prefs;

    public GuideRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean hadReadGuideOfLiveSlide() {
        return prefs.getBoolean(KEY_LIVE_SLIDE, false);
    }

    public void readGuideOfLiveSlide() {
        prefs.edit().putBoolean(KEY_LIVE_SLIDE, true).apply();
    }
}
