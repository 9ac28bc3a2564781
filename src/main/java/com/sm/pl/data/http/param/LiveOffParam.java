/*
 * Request body naming the live to end; Gson writes its single field as "liveId".
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Ends a live.
 */
public class LiveOffParam {

    @SerializedName("liveId")
    private long liveId;

    public LiveOffParam(long liveId) {
        this.liveId = liveId;
    }
}
