package com.sm.pl.data.model.manager;

import com.sm.pl.data.db.DatabaseHolder;
import com.sm.pl.data.db.dao.LiveForbidDao;
import com.sm.pl.data.model.LiveForbidRecord;

/**
 * Remembers the public-chat bans that live rooms sent to the user. A ban counts for
 * EXPIRE_MILLIS after it arrived; older records are deleted by deleteExpire().
 */
public class LiveForbidRecordManager {

    public static final long EXPIRE_MILLIS = 24 * 60 * 60 * 1000L;

    private final LiveForbidDao dao;

    public LiveForbidRecordManager() {
        dao = DatabaseHolder.get().liveForbidDao();
    }

    public void save(long uid, long liveId) {
        LiveForbidRecord record = new LiveForbidRecord();
        record.setUid(uid);
        record.setLiveId(liveId);
        record.setTime(System.currentTimeMillis());
        dao.insert(record);
    }

    /**
     * True when the user got a ban in this live room that has not expired.
     */
    public boolean hadForbidden(long uid, long liveId) {
        return dao.count(uid, liveId, System.currentTimeMillis() - EXPIRE_MILLIS) > 0;
    }

    public void deleteExpire() {
        dao.deleteBefore(System.currentTimeMillis() - EXPIRE_MILLIS);
    }
}
