package com.sm.pl.data.im.payload;

import com.google.gson.annotations.SerializedName;

/**
 * A switch sent to one user: kicked out, banned from chat or made admin when on.
 */
public class Onoff {

    @SerializedName("on")
    private boolean mOn;

    public boolean isOn() {
        return mOn;
    }
}
