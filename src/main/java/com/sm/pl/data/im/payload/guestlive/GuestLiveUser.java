package com.sm.pl.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

/**
 * A guest on the co-broadcast: uid, name, avatar and whether the guest sends video (else audio
 * only).
 */
public class GuestLiveUser {

    @SerializedName("uid")
    private long mUid;

    @SerializedName("name")
    private String mName;

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("video")
    private boolean mVideo;

    public String getAvatar() {
        return mAvatar;
    }

    public String getName() {
        return mName;
    }

    public long getUid() {
        return mUid;
    }

    public boolean video() {
        return mVideo;
    }
}
