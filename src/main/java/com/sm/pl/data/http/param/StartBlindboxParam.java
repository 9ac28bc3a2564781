package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Starts the viewers' vote on a blind box, or (all) opens it at once.
 */
public class StartBlindboxParam {

    @SerializedName("blindboxId")
    private long blindboxId;

    @SerializedName("all")
    private boolean all;

    public StartBlindboxParam(long blindboxId, boolean all) {
        this.blindboxId = blindboxId;
        this.all = all;
    }
}
