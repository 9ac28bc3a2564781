/*
 * Remembers, per user, whether the first-charge tips were opened, as a boolean under "read_" plus
 * the uid taken when the repo is built. A user with no saved flag reads false.
 */
package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.pl.PearApplication;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.UserManager;

/**
 * Whether the signed-in user has opened the first-charge tips.
 */
public class FirstChargeTipsRepo {

    private static final String PREFS_NAME = "first_charge_tips";
    private static final String KEY_READ = "read_";

    private final SharedPreferences prefs;
    private final long uid;

    public FirstChargeTipsRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        User user = UserManager.getInstance().getUser();
        // With no user saved, uid 0 is used, so the flag lands on key "read_0"; an instance keeps
        // this uid even if the user later changes.
        uid = user == null ? 0 : user.getUid();
    }

    public boolean hadReadTips() {
        return prefs.getBoolean(KEY_READ + uid, false);
    }

    public void readTips() {
        // Only ever writes true; nothing here clears the flag.
        prefs.edit().putBoolean(KEY_READ + uid, true).apply();
    }
}
