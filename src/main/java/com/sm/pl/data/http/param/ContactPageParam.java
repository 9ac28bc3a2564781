/*
 * Asks for one page of a user's follows or fans by user id.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of a user's follows or fans.
 */
public class ContactPageParam {

    @SerializedName("userId")
    private long userId;

    /**
     * offset counts the entries to skip: with limit 20, offset 40 asks for the third page.
     */
    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    public ContactPageParam(long userId, int offset, int limit) {
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
    }
}
