package com.sm.pl.data.im.payload.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Official broadcast that an anchor went live: the anchor's name and avatar, a text (with an
 * i18n key) and the deeplink into the room. Passed to LiveRemindDialog as a Parcelable.
 */
public class ChatOfficalBrocasting implements Parcelable {

    public static final Creator<ChatOfficalBrocasting> CREATOR = new Creator<ChatOfficalBrocasting>() {
        @Override
        public ChatOfficalBrocasting createFromParcel(Parcel in) {
            return new ChatOfficalBrocasting(in);
        }

        @Override
        public ChatOfficalBrocasting[] newArray(int size) {
            return new ChatOfficalBrocasting[size];
        }
    };

    @SerializedName("name")
    private String mUsername;

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("text")
    private String mText;

    @SerializedName("textI18n")
    private String mTextI18n;

    @SerializedName("deeplink")
    private String mDeeplink;

    public ChatOfficalBrocasting() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is username, avatar, text, textI18n, deeplink; the Parcel constructor reads
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUsername);
        dest.writeString(mAvatar);
        dest.writeString(mText);
        dest.writeString(mTextI18n);
        dest.writeString(mDeeplink);
    }

    protected ChatOfficalBrocasting(Parcel in) {
        mUsername = in.readString();
        mAvatar = in.readString();
        mText = in.readString();
        mTextI18n = in.readString();
        mDeeplink = in.readString();
    }
}
