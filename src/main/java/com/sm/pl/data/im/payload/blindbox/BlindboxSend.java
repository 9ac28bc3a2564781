package com.sm.pl.data.im.payload.blindbox;

import com.google.gson.annotations.SerializedName;

/**
 * A viewer sent the anchor a blind box: its id, and the sender's uid and avatar.
 */
public class BlindboxSend {

    @SerializedName("id")
    private long mId;

    @SerializedName("uid")
    private long mUid;

    @SerializedName("head")
    private String mAvatar;

    public String getAvatar() {
        return mAvatar;
    }

    public long getId() {
        return mId;
    }

    public long getUid() {
        return mUid;
    }
}
