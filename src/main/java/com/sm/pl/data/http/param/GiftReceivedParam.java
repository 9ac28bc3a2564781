/*
 * Asks for a page of a user's received gifts; offset 0 with limit 20 returns the first twenty.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the gifts a user received.
 */
public class GiftReceivedParam {

    @SerializedName("userId")
    private long userId;

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    public GiftReceivedParam(long userId, int offset, int limit) {
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
    }
}
