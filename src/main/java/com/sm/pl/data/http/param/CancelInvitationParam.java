package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Cancels the PK invitation (or random match) a live sent.
 */
public class CancelInvitationParam {

    @SerializedName("liveId")
    private long liveId;

    public CancelInvitationParam(long liveId) {
        this.liveId = liveId;
    }
}
