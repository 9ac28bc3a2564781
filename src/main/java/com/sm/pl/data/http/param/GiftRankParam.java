package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.data.model.RankPeriod;

/**
 * A page of a gift rank; target and liveId are left out when null.
 */
public class GiftRankParam {

    @SerializedName("target")
    private String target;

    @SerializedName("liveId")
    private Long liveId;

    @SerializedName("period")
    private RankPeriod period;

    @SerializedName("limit")
    private int limit;

    @SerializedName("offset")
    private int offset;

    public GiftRankParam(String target, Long liveId, RankPeriod period, int limit, int offset) {
        this.target = target;
        this.liveId = liveId;
        this.period = period;
        this.limit = limit;
        this.offset = offset;
    }
}
