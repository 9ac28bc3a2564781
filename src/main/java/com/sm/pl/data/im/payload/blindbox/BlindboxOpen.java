package com.sm.pl.data.im.payload.blindbox;

import com.google.gson.annotations.SerializedName;

/**
 * A blind box was opened: the public-list line (HTML), the box icon, and the effect to play
 * (webp with its length, or svga).
 */
public class BlindboxOpen {

    @SerializedName("text")
    private String mText;

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("svgaUrl")
    private String mSvgaUrl;

    @SerializedName("webpUrl")
    private String mWebpUrl;

    /**
     * Length of the webp animation in milliseconds.
     */
    @SerializedName("webpMillis")
    private int mWebpMillisecond;

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public String getText() {
        return mText;
    }

    public int getWebpMillisecond() {
        return mWebpMillisecond;
    }

    public String getWebpUrl() {
        return mWebpUrl;
    }
}
