package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Mutes a user in a live room.
 */
public class ForbidParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("userId")
    private long userId;

    public ForbidParam(long liveId, long userId) {
        this.liveId = liveId;
        this.userId = userId;
    }
}
