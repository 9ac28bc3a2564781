package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Turns a live into a secret one of the given type (0 reads its data).
 */
public class SecretLiveChangeParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("type")
    private long type;

    public SecretLiveChangeParam(long liveId, long type) {
        this.liveId = liveId;
        this.type = type;
    }
}
