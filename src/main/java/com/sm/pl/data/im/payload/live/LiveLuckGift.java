/*
 * Extends LiveChat with the data of a luck gift message (count, gid, icon URL, deeplink and the
 * "luck" value) and converts it into a LiveNotification. toLiveLuckGiftNotification reads the
 * inherited user, so that user and its name must be set before the call. It builds an HTML line
 * from the user's name, app string resources and the icon. It hands that line to the notification
 * together with the user's uid and avatar and this message's deeplink.
 */
package com.sm.pl.data.im.payload.live;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.PearApplication;
import com.sm.pl.R;

public class LiveLuckGift extends LiveChat {

    @SerializedName("count")
    private int mCount;

    @SerializedName("deeplink")
    private String mDeeplink;

    @SerializedName("gid")
    private long mGid;

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("luck")
    private int mTimes;

    public int getCount() {
        return mCount;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public long getGid() {
        return mGid;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getTimes() {
        return mTimes;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setDeeplink(String deeplink) {
        mDeeplink = deeplink;
    }

    public void setGid(long gid) {
        mGid = gid;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void
    setTimes(int times) {
        mTimes = times;
    }

    public LiveNotification toLiveLuckGiftNotification() {
        // getUser() comes from LiveChat and is dereferenced at once, so a message without a user
        // cannot be converted.
        final LiveUser user = getUser();
        // The new notification keeps priority zero and the creation time set in LiveNotification,
        // so it orders by time among other zero-priority notifications.
        final LiveNotification notification = new LiveNotification();
        notification.setUid(user.getUid());
        notification.setAvatar(user.getAvatar());
        notification.setDeeplink(mDeeplink);

        final StringBuilder builder = new StringBuilder();

        // Example: the 9-character name "Alexander" becomes "Alex...", while a 4-character name
        // such as "Anna" is kept whole.
        String name = user.getName();
        if (name.length() > 4) {
            name = name.substring(0, 4) + "...";
        }

        // The name is truncated before it is encoded, so a cut can never split an entity such as
        // "&amp;". Encoding keeps markup in a user name from reaching the HTML.
        builder.append("<font color='#FFFFFF'>")
                .append(htmlEncode(name))
                .append("</font>")
                .append("&nbsp;")
                .append("<font color='#FFFFFF'>")
                .append(PearApplication.getInstance().getString(R.string.msg_luck_gift_to))
                .append("</font>")
                .append("&nbsp;")
                .append("<font color='#FFF84C'>")
                .append(PearApplication.getInstance().getString(R.string.msg_luck_gift_win))
                .append("</font>")
                .append("&nbsp;")
                .append("<font color='#FFFFFF'>")
                .append(PearApplication.getInstance().getString(R.string.num_one))
                .append("</font>")
                .append("&nbsp;")
                .append("<img src='").append(htmlEncode(mIconUrl)).append("'/>")
                .append("<font color='#FFFFFF'>")
                .append("!")
                .append("</font>")
                .append("&nbsp;");
        // Only html, uid, avatar and deeplink are set; the icon reaches the notification through
        // the img tag in the html, not through its iconUrl field.
        notification.setHtml(builder.toString());
        return notification;
    }

    /**
     * Null passes straight through, and StringBuilder then appends a null as the four letters
     * "null".
     */
    private static String htmlEncode(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}
