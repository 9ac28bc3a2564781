package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Makes a user an admin of a live, or not.
 */
public class SetAdminParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("userId")
    private long userId;

    @SerializedName("admin")
    private boolean admin;

    public SetAdminParam(long liveId, long userId, boolean admin) {
        this.liveId = liveId;
        this.userId = userId;
        this.admin = admin;
    }
}
