/*
 * Keeps two running counts and two sent flags in one private preferences file. Each value is keyed
 * by a fixed prefix plus the uid captured at construction, e.g. "send_gift_num_" + 12345 gives
 * "send_gift_num_12345". Callers add to a count, compare the returned total with their milestone,
 * and set the matching flag once the event is reported. The uid is read only once, so an instance
 * keeps using it even if the signed-in user changes later.
 */
package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.pl.PearApplication;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;

/**
 * Per-user counters and sent flags of the one-time analytics milestones (gifts sent, anchors
 * followed).
 */
public class EventRepo {

    private static final String PREFS_NAME = "event";
    private static final String KEY_SEND_GIFT_NUM = "send_gift_num_";
    private static final String KEY_SEND_GIFT_EVENT = "send_gift_event_";
    private static final String KEY_FOLLOW_ANCHOR_NUM = "follow_anchor_num_";
    private static final String KEY_FOLLOW_ANCHOR_EVENT = "follow_anchor_event_";

    private final SharedPreferences prefs;
    private final long uid;

    public EventRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        User user = UserManager.getInstance().getUser();
        // With no user saved the uid is 0, so values then go to keys ending in "0", shared by
        // every session that has no user.
        uid = user == null ? 0 : user.getUid();
    }

    public boolean getSendGiftEvent() {
        return prefs.getBoolean(KEY_SEND_GIFT_EVENT + uid, false);
    }

    public void saveSendGiftEvent(boolean sent) {
        prefs.edit().putBoolean(KEY_SEND_GIFT_EVENT + uid, sent).apply();
    }

    /**
     * Adds to the user's gift count and returns the new total.
     */
    public long saveSendGiftNum(long num) {
        return add(KEY_SEND_GIFT_NUM + uid, num);
    }

    public boolean getFollowAnchorEvent() {
        return prefs.getBoolean(KEY_FOLLOW_ANCHOR_EVENT + uid, false);
    }

    public void saveFollowAnchorEvent(boolean sent) {
        prefs.edit().putBoolean(KEY_FOLLOW_ANCHOR_EVENT + uid, sent).apply();
    }

    /**
     * Adds to the user's follow count and returns the new total.
     */
    public long saveFollowAnchorNum(long num) {
        return add(KEY_FOLLOW_ANCHOR_NUM + uid, num);
    }

    private long add(String key, long num) {
        // Example: a saved 3 and num 2 give 5, which is written and returned; a negative num
        // subtracts. apply updates the in-memory preferences at once, so the next read already
        // sees 5.
        long total = prefs.getLong(key, 0L) + num;
        prefs.edit().putLong(key, total).apply();
        return total;
    }
}
