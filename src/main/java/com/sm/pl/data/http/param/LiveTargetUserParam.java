package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A live and the user an action aims at.
 */
public class LiveTargetUserParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("userId")
    private long userId;

    public LiveTargetUserParam(long liveId, long userId) {
        this.liveId = liveId;
        this.userId = userId;
    }
}
