/*
 * Sends one list of user ids with a single on flag, so every listed host gets the same follow or
 * unfollow.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Follows (on) or unfollows several hosts at once.
 */
public class FollowNewRecommendHostParam {

    @SerializedName("userIds")
    private List<Long> userIds;

    @SerializedName("on")
    private boolean on;

    public FollowNewRecommendHostParam(List<Long> userIds, boolean on) {
        this.userIds = userIds;
        this.on = on;
    }
}
