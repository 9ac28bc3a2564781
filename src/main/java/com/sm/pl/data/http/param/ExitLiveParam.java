/*
 * Names the live room to leave by its liveId.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Leaves a live room.
 */
public class ExitLiveParam {

    @SerializedName("liveId")
    private long liveId;

    public ExitLiveParam(long liveId) {
        this.liveId = liveId;
    }
}
