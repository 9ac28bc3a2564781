package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the users who sent gifts in a live that ended.
 */
public class HostLiveFinishUser {

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    @SerializedName("liveId")
    private long liveId;

    public HostLiveFinishUser(int offset, int limit, long liveId) {
        this.offset = offset;
        this.limit = limit;
        this.liveId = liveId;
    }
}
