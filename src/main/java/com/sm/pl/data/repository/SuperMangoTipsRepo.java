/*
 * Stores one flag in a private preferences file. hadReadTips reports false until readTips is
 * called and true after that.
 */
package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.pl.PearApplication;

/**
 * Whether the hint of the blind-box count has been read.
 */
public class SuperMangoTipsRepo {

    private static final String PREFS_NAME = "super_mango_tips";
    private static final String KEY_READ = "read";

    private final SharedPreferences prefs;

    public SuperMangoTipsRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean hadReadTips() {
        return prefs.getBoolean(KEY_READ, false);
    }

    /**
     * apply() saves asynchronously. No method here sets the flag back to false.
     */
    public void readTips() {
        prefs.edit().putBoolean(KEY_READ, true).apply();
    }
}
