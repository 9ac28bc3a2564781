/*
 * Throttles two notification prompts by saving, in a private preferences file, the wall-clock time
 * each one was last shown. A prompt is due again once a full interval has passed since that time.
 * Callers check the enabled method before showing a prompt and call the matching record method
 * after it. Each pair uses its own key, so the two prompts never hold each other back.
 */
package com.sm.pl.data.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.pl.PearApplication;

/**
 * Limits the prompts to turn notifications on: the main-screen prompt and the live-room prompt are
 * each shown at most once per REMIND_INTERVAL_MILLIS.
 */
public class NotificationOpenRemindManager {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    public static final long REMIND_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    private static final String PREFS_NAME = "notification_open_remind";
    private static final String KEY_MAIN = "main_remind_time";
    private static final String KEY_LIVE = "live_remind_time";

    private final SharedPreferences prefs;

    public NotificationOpenRemindManager() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean mainRemindEnabled() {
        return remindEnabled(KEY_MAIN);
    }

    public void recordMainRemind() {
        record(KEY_MAIN);
    }

    public boolean liveRemindEnabled() {
        return remindEnabled(KEY_LIVE);
    }

    public void recordLiveRemind() {
        record(KEY_LIVE);
    }

    private boolean remindEnabled(String key) {
        // With no saved time, the default 0 makes the difference the whole current epoch time, so
        // a prompt never shown is due at once. A clock set back before the saved time gives a
        // negative difference, which keeps the prompt off until the clock passes the saved time
        // plus one interval.
        long last = prefs.getLong(key, 0L);
        return System.currentTimeMillis() - last >= REMIND_INTERVAL_MILLIS;
    }

    private void record(String key) {
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
