package com.sm.pl.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * Start of the PK's final rush: its length in seconds.
 */
public class PkCountdown {

    @SerializedName("countdown")
    private int mCountdown;

    public int getCountdown() {
        return mCountdown;
    }
}
