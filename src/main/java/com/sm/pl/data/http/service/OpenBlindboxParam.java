/*
 * Request body naming the blind box to open, written by Gson as "blindboxId".
 */
package com.sm.pl.data.http.service;

import com.google.gson.annotations.SerializedName;

/**
 * Opens a blind box.
 */
public class OpenBlindboxParam {

    @SerializedName("blindboxId")
    private long blindboxId;

    public OpenBlindboxParam(long blindboxId) {
        this.blindboxId = blindboxId;
    }
}
