/*
 * Extends LiveChat with gift data that Gson reads: count, gift id, icon, loop count and loop id, a
 * "pub" flag and a "luck" number. It also holds animation sources as mp4, svga and webp URLs, with
 * webp width, height and a "webpMillis" value. Each accessor only reads or writes its field, so
 * values arrive exactly as the JSON gave them, and missing keys leave nulls, zeros and false.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveGift extends LiveChat {

    /**
     * Int fields such as this one hold the JSON number as is; a value outside int range makes
     * Gson's parse fail rather than wrap.
     */
    @SerializedName("count")
    private int mCount;

    @SerializedName("gid")
    private long mGid;

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("loopCount")
    private int mLoopCount;

    @SerializedName("loopId")
    private int mLoopId;

    @SerializedName("mp4Url")
    private String mMp4Url;

    /**
     * Bound to the JSON key pub; its getter is showInPub() at the end of the class, not a get or
     * is method.
     */
    @SerializedName("pub")
    private boolean mShowInPub;

    @SerializedName("svgaUrl")
    private String mSvgaUrl;

    /**
     * Bound to the JSON key luck although the field and its accessors say times; LiveLuckGift uses
     * the same mapping.
     */
    @SerializedName("luck")
    private int mTimes;

    @SerializedName("webpHeight")
    private int mWebpHeight;

    @SerializedName("webpMillis")
    private int mWebpMillisecond;

    @SerializedName("webpUrl")
    private String mWebpUrl;

    @SerializedName("webpWidth")
    private int mWebpWidth;

    public int getCount() {
        return mCount;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public int getLoopId() {
        return mLoopId;
    }

    public String getMp4Url() {
        return mMp4Url;
    }

    public String getSvgaUrl() {
        return mSvgaUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public int getWebpHeight() {
        return mWebpHeight;
    }

    public int getWebpMillisecond() {
        return mWebpMillisecond;
    }

    public String getWebpUrl() {
        return mWebpUrl;
    }

    public int getWebpWidth() {
        return mWebpWidth;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setLoopId(int loopId) {
        mLoopId = loopId;
    }

    public void setMp4Url(String mp4Url) {
        mMp4Url = mp4Url;
    }

    public void setShowInPub(boolean showInPub) {
        mShowInPub = showInPub;
    }

    public void setSvgaUrl(String svgaUrl) {
        mSvgaUrl = svgaUrl;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public void setWebpHeight(int webpHeight) {
        mWebpHeight = webpHeight;
    }

    public void setWebpMillisecond(int webpMillisecond) {
        mWebpMillisecond = webpMillisecond;
    }

    public void setWebpUrl(String webpUrl) {
        mWebpUrl = webpUrl;
    }

    public void setWebpWidth(int webpWidth) {
        mWebpWidth = webpWidth;
    }

    public boolean showInPub() {
        return mShowInPub;
    }
}
