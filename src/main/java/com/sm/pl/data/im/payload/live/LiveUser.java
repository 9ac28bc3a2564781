/*
 * Full user record used by chat, gift and summary payloads: uid, short id, avatar, headwear, name
 * and a list of label URLs. Gson fills it from the named keys, and it moves as a Parcelable,
 * including inside LiveComplete. writeToParcel and LiveUser(Parcel) share a fixed field order and
 * must change together.
 */
package com.sm.pl.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveUser implements Parcelable {

    public static final Creator<LiveUser> CREATOR = new Creator<LiveUser>() {
        @Override
        public LiveUser createFromParcel(Parcel in) {
            return new LiveUser(in);
        }

        @Override
        public LiveUser[] newArray(int size) {
            return new LiveUser[size];
        }
    };

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("headbox")
    private String mHeadwear;

    @SerializedName("labelUrlList")
    private List<String> mLabels;

    @SerializedName("name")
    private String mName;

    @SerializedName("shortId")
    private long mShortId;

    @SerializedName("uid")
    private long mUid;

    /**
     * Used by Gson and by setter-based callers; creation from a Parcel goes through CREATOR and
     * the protected constructor.
     */
    public LiveUser() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getHeadwear() {
        return mHeadwear;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public String getName() {
        return mName;
    }

    public long getShortId() {
        return mShortId;
    }

    public long getUid() {
        return mUid;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setHeadwear(String headwear) {
        mHeadwear = headwear;
    }

    public void setLabels(List<String> labels) {
        mLabels = labels;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUid);
        dest.writeLong(mShortId);
        dest.writeString(mAvatar);
        dest.writeString(mHeadwear);
        dest.writeString(mName);
        // writeStringList writes a length first, -1 for a null list, so a null label list reads
        // back as null and an empty one as an empty list.
        dest.writeStringList(mLabels);
    }

    protected LiveUser(Parcel in) {
        mUid = in.readLong();
        mShortId = in.readLong();
        mAvatar = in.readString();
        mHeadwear = in.readString();
        mName = in.readString();
        // createStringArrayList builds a new ArrayList, or returns null for a null marker, so the
        // read object never shares its list with the written one.
        mLabels = in.createStringArrayList();
    }
}
