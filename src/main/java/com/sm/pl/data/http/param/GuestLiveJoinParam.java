package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Asks to join a live as a guest, with video or voice only.
 */
public class GuestLiveJoinParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("video")
    private boolean video;

    public GuestLiveJoinParam(long liveId, boolean video) {
        this.liveId = liveId;
        this.video = video;
    }
}
