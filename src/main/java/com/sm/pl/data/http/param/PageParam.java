package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of a list: limit items after the first offset.
 */
public class PageParam {

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    public PageParam(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
