/*
 * Extends LiveText's plain and translated text with a display style, the sending LiveUser and an
 * html string. LiveAction, LiveEntry, LiveGift, LiveLuckGift and LiveVipEntry all build on it and
 * inherit these fields.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveChat extends LiveText {

    private String mHtml;

    @SerializedName("style")
    private int mStyle;

    @SerializedName("user")
    private LiveUser mUser;

    public String getHtml() {
        return mHtml;
    }

    public int getStyle() {
        return mStyle;
    }

    public LiveUser getUser() {
        return mUser;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }
}
