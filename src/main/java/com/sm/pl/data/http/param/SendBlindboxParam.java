package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Sends a blind box (propId, e.g. BLIND_BOX) to the host of a live.
 */
public class SendBlindboxParam {

    @SerializedName("toUserId")
    private long toUserId;

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("propId")
    private String propId;

    public SendBlindboxParam(long toUserId, long liveId, String propId) {
        this.toUserId = toUserId;
        this.liveId = liveId;
        this.propId = propId;
    }
}
