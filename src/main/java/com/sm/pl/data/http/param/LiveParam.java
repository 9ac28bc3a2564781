/*
 * Carries one live id as "liveId" inside a BaseParam body, as the PK giveup, quit and touch
 * requests send it.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A live.
 */
public class LiveParam {

    @SerializedName("liveId")
    private long liveId;

    public LiveParam(long liveId) {
        this.liveId = liveId;
    }
}
