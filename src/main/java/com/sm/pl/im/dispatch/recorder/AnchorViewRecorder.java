package com.sm.pl.im.dispatch.recorder;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sm.pl.PearApplication;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.im.dispatch.IMConnector;
import com.sm.pl.im.dispatch.support.topic.UserTopic;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Records the uids of the anchors whose rooms the user views, and reports them over IM on the
 * user's own topic as {"anchorUids":[...]}. The set is kept in preferences, so views of an earlier
 * run are reported on the next first connect.
 */
public class AnchorViewRecorder {

    private static final String PREFS_NAME = "anchor_view_recorder";

    private static final String KEY_UIDS = "uids";

    private static Set<Long> uids;

    public static synchronized void record(long uid) {
        if (load().add(uid)) {
            save();
        }
    }

    public static synchronized void remove(long uid) {
        if (load().remove(uid)) {
            save();
        }
    }

    /**
     * Sends nothing when no anchor is recorded. The records stay until reset.
     */
    public static synchronized void report() {
        Set<Long> recorded = load();
        if (recorded.isEmpty()) {
            return;
        }
        long uid = UserManager.getInstance().getUser().getUid();
        String content = new Gson().toJson(Collections.singletonMap("anchorUids", recorded));
        IMConnector.sendMessage(new UserTopic(uid, uid), content);
    }

    public static synchronized void reset() {
        load().clear();
        save();
    }

    private static Set<Long> load() {
        if (uids == null) {
            uids = new LinkedHashSet<>();
            for (String uid : prefs().getStringSet(KEY_UIDS, Collections.emptySet())) {
                uids.add(Long.parseLong(uid));
            }
        }
        return uids;
    }

    private static void save() {
        Set<String> values = new HashSet<>();
        for (Long uid : uids) {
            values.add(String.valueOf(uid));
        }
        prefs().edit().putStringSet(KEY_UIDS, values).apply();
    }

    private static SharedPreferences prefs() {
        return PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
