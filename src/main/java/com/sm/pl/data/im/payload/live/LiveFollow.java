/*
 * Holds a user's avatar from the JSON key "head", the uid from "uid", and a followed flag.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveFollow {

    @SerializedName("head")
    private String mAvatar;

    private boolean mFollowed;

    @SerializedName("uid")
    private long mUid;

    public boolean followed() {
        return mFollowed;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public long getUid() {
        return mUid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }

    public void setUid(long uid) {
        mUid = uid;
    }
}
