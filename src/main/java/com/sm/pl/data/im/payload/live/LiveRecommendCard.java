/*
 * Holds a recommendation card that Gson reads: an icon URL, a LiveUser under "user" and a style
 * number, plus an anchor flag.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveRecommendCard {
    @SerializedName("iconUrl")
   private String mIconUrl;
    @SerializedName("user")
   private LiveUser mLiveUser;
    @SerializedName("style")
   private int mStyle;
    boolean mIsAnchor;

    public String getIconUrl() {
        return mIconUrl;
    }

    public LiveUser getLiveUser() {
        return mLiveUser;
    }

    public int getStyle() {
        return mStyle;
    }

    public boolean isAnchor() {
        return mIsAnchor;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setIsAnchor(boolean isAnchor) {
        mIsAnchor = isAnchor;
    }

    public void setLiveUser(LiveUser liveUser) {
        mLiveUser = liveUser;
    }

    public void setStyle(int style) {
        mStyle = style;
    }
}
