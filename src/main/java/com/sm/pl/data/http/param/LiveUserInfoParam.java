package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A user as seen in a live room.
 */
public class LiveUserInfoParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("userId")
    private long userId;

    public LiveUserInfoParam(long liveId, long userId) {
        this.liveId = liveId;
        this.userId = userId;
    }
}
