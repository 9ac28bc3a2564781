package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of a list that belongs to a live.
 */
public class LivePageParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    public LivePageParam(long liveId, int offset, int limit) {
        this.liveId = liveId;
        this.offset = offset;
        this.limit = limit;
    }
}
