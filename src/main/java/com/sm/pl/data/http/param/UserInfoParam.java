/*
 * Request body naming a single user by id, written by Gson as "userId".
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A user by id.
 */
public class UserInfoParam {

    @SerializedName("userId")
    private long userId;

    public UserInfoParam(long userId) {
        this.userId = userId;
    }
}
