package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of PK grades in a live matching a keyword.
 */
public class PkPageParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    @SerializedName("keyword")
    private String keyword;

    public PkPageParam(long liveId, int offset, int limit, String keyword) {
        this.liveId = liveId;
        this.offset = offset;
        this.limit = limit;
        this.keyword = keyword;
    }
}
