/*
 * Carries a granted medal from the IM payload into a Parcel and back. Gson fills name and url
 * through the public no-arg constructor, and CREATOR rebuilds the object through the protected
 * Parcel constructor.
 */
package com.sm.pl.data.im.payload.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A medal granted to the user: its name and icon URL. Passed to ObtainMedalDialog as a
 * Parcelable.
 */
public class ChatMedalGrant implements Parcelable {

    public static final Creator<ChatMedalGrant> CREATOR = new Creator<ChatMedalGrant>() {
        @Override
        public ChatMedalGrant createFromParcel(Parcel in) {
            return new ChatMedalGrant(in);
        }

        @Override
        public ChatMedalGrant[] newArray(int size) {
            return new ChatMedalGrant[size];
        }
    };

    @SerializedName("name")
    private String mName;

    @SerializedName("url")
    private String mUrl;

    public ChatMedalGrant() {
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name goes before the url, and the Parcel constructor reads them in that order. Both
        // are strings, so a mismatch would swap the name and the icon URL without error, and a
        // null string comes back as null.
        dest.writeString(mName);
        dest.writeString(mUrl);
    }

    protected ChatMedalGrant(Parcel in) {
        mName = in.readString();
        mUrl = in.readString();
    }
}
