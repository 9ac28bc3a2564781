package com.sm.pl.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Official notice that the user reached a new level.
 */
public class ChatUserLevelUp {

    @SerializedName("level")
    private int mLevel;

    public int getLevel() {
        return mLevel;
    }
}
