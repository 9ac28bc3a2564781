package com.sm.pl.data.im.payload.blindbox;

import com.google.gson.annotations.SerializedName;

/**
 * World-wide blind box banner: an HTML line and an icon.
 */
public class BlindboxNotification {

    @SerializedName("html")
    private String mHtml;

    @SerializedName("iconUrl")
    private String mIconUrl;

    public String getHtml() {
        return mHtml;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
}
