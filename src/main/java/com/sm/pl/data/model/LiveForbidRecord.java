package com.sm.pl.data.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A ban from public chat that a live room sent to the user, with the time it arrived.
 */
@Entity(tableName = "live_forbid", indices = {@Index({"uid", "liveId"})})
public class LiveForbidRecord {

    @PrimaryKey(autoGenerate = true)
    private long id;

    private long uid;

    private long liveId;

    /**
     * Milliseconds since the epoch.
     */
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
