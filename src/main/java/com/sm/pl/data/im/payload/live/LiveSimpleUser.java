/*
 * A compact user record (uid, avatar from "head", headwear from "headbox", and a Vip.Level) that
 * Gson fills and that moves across Android components as a Parcelable. LiveAudience holds a list
 * of these records. CREATOR builds instances through the protected Parcel constructor.
 */
package com.sm.pl.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.data.model.Vip;

public class LiveSimpleUser implements Parcelable {

    public static final Creator<LiveSimpleUser> CREATOR = new Creator<LiveSimpleUser>() {
        @Override
        public LiveSimpleUser createFromParcel(Parcel in) {
            return new LiveSimpleUser(in);
        }

        @Override
        public LiveSimpleUser[] newArray(int size) {
            return new LiveSimpleUser[size];
        }
    };

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("headbox")
    private String mHeadwear;

    @SerializedName("uid")
    private long mUid;

    @SerializedName("vipLevel")
    private Vip.Level mVipLevel;

    /**
     * Used by Gson and by callers that fill fields through setters; creation from a Parcel uses
     * the protected constructor instead.
     */
    public LiveSimpleUser() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public long getUid() {
        return mUid;
    }

    public Vip.Level getVipLevel() {
        return mVipLevel;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        mVipLevel = vipLevel;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written values.
        return 0;
    }

    /**
     * The write order is uid, avatar, headwear, VIP level. LiveSimpleUser(Parcel) must read in that same
     * order, or the values shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeString(mAvatar);
        dest.writeString(mHeadwear);
        // writeValue stores a type tag with the level so readValue can rebuild it, and a null
        // level survives as null. The level's class must be one that writeValue supports, or
        // writing throws.
        dest.writeValue(mVipLevel);
    }

    protected LiveSimpleUser(Parcel in) {
        mUid = in.readLong();
        mAvatar = in.readString();
        mHeadwear = in.readString();
        // readValue returns Object, hence the cast; the Vip.Level class loader is passed so the
        // tagged class can be found when unparcelling.
        mVipLevel = (Vip.Level) in.readValue(Vip.Level.class.getClassLoader());
    }
}
