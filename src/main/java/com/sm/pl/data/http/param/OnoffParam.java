package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Turns a relation to a user on or off (follow, black, dislike).
 */
public class OnoffParam {

    @SerializedName("on")
    private boolean on;

    @SerializedName("userId")
    private long userId;

    public OnoffParam(boolean on, long userId) {
        this.on = on;
        this.userId = userId;
    }
}
