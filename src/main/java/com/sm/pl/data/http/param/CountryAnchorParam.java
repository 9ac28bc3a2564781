/*
 * Requests a page of one country's anchors; with limit 10, offset 0 gives the first ten and offset
 * 10 the next ten.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the anchors of one country.
 */
public class CountryAnchorParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    public CountryAnchorParam(String countryCode, int offset, int limit) {
        this.countryCode = countryCode;
        this.offset = offset;
        this.limit = limit;
    }
}
