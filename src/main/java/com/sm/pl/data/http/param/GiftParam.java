package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The gift or bag list for a live room.
 */
public class GiftParam {

    @SerializedName("liveId")
    private long liveId;

    public GiftParam(long liveId) {
        this.liveId = liveId;
    }
}
