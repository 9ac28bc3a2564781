/*
 * Names the live room to enter by its liveId.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Enters a live room.
 */
public class EntryLiveParam {

    @SerializedName("liveId")
    private long liveId;

    public EntryLiveParam(long liveId) {
        this.liveId = liveId;
    }
}
