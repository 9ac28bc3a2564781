/*
 * Names the live room and the guest user the host greets, both as numeric ids.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The host greets a guest who joined.
 */
public class HostHelloParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("userId")
    private long userId;

    public HostHelloParam(long liveId, long userId) {
        this.liveId = liveId;
        this.userId = userId;
    }
}
