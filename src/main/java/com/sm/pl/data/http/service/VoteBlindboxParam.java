package com.sm.pl.data.http.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A viewer's vote in a blind-box round: the chosen options.
 */
public class VoteBlindboxParam {

    @SerializedName("blindboxId")
    private long blindboxId;

    @SerializedName("options")
    private List<String> options;

    public VoteBlindboxParam(long blindboxId, List<String> options) {
        this.blindboxId = blindboxId;
        this.options = options;
    }
}
