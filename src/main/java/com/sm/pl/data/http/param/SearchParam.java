/*
 * Request body for a paged user search; its offset, limit and keyword are fixed at construction
 * and written by Gson under the same names.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the users matching a keyword.
 */
public class SearchParam {

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    @SerializedName("keyword")
    private String keyword;

    public SearchParam(int offset, int limit, String keyword) {
        this.offset = offset;
        this.limit = limit;
        this.keyword = keyword;
    }
}
