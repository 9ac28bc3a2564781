/*
 * Notification entry with avatar, deeplink, html, icon URL and uid from JSON, plus a local
 * priority and a creation timestamp. These last two set its natural order through compareTo: a
 * higher priority sorts first, and when both sides have priority zero the earlier-created entry
 * sorts first.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveNotification implements Comparable<LiveNotification> {

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("deeplink")
    private String mDeeplink;

    @SerializedName("html")
    private String mHtml;

    @SerializedName("iconUrl")
    private String mIconUrl;

    private int mPriority;

    /**
     * Captured when the instance is created, so ties at priority zero fall back to creation order.
     */
    private long mTime = System.currentTimeMillis();

    private boolean mTimes500;

    @SerializedName("uid")
    private long mUid;

    public String getAvatar() {
        return mAvatar;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public String getHtml() {
        return mHtml;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getPriority() {
        return mPriority;
    }

    public long getTime() {
        return mTime;
    }

    public long getUid() {
        return mUid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setDeeplink(String deeplink) {
        mDeeplink = deeplink;
    }

    public void setHtml(String html) {
        mHtml = html;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public int compareTo(LiveNotification o) {
        final int priority = o.getPriority();

        if (mPriority == 0 && priority == 0) {
            return (int) (mTime - o.getTime());
        }
        return priority - mPriority;
    }
}
