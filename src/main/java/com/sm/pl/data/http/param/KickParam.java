package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Kicks a user out of a live room.
 */
public class KickParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("userId")
    private long userId;

    public KickParam(long liveId, long userId) {
        this.liveId = liveId;
        this.userId = userId;
    }
}
