/*
 * Holds one side of a PK as parsed from JSON and passed in Parcels, either alone or nested in
 * PkBoard and PkInvitation. Gson fills each instance field by its annotation. The setters let code
 * fill only the id, short id, name and avatar, while the cover, score and contributors come only
 * from JSON or a Parcel. The contributor list is parcelled one element at a time through
 * PkContributor's own format.
 */
package com.sm.pl.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One anchor in a PK: identity, live cover, score and top contributors.
 */
public class PkUser implements Parcelable {

    public static final Creator<PkUser> CREATOR = new Creator<PkUser>() {
        @Override
        public PkUser createFromParcel(Parcel in) {
            return new PkUser(in);
        }

        @Override
        public PkUser[] newArray(int size) {
            return new PkUser[size];
        }
    };

    /**
     * The JSON key is uid, but the field and its getter and setter call it id.
     */
    @SerializedName("uid")
    private long mId;

    @SerializedName("shortId")
    private long mShortId;

    @SerializedName("name")
    private String mUsername;

    @SerializedName("head")
    private String mAvatar;

    @SerializedName("coverUrl")
    private String mCover;

    @SerializedName("score")
    private long mScore;

    @SerializedName("contributors")
    private List<PkContributor> mContributors;

    public PkUser() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public List<PkContributor> getContributors() {
        return mContributors;
    }

    public String getCover() {
        return mCover;
    }

    public long getId() {
        return mId;
    }

    public long getScore() {
        return mScore;
    }

    public long getShortId() {
        return mShortId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setShortId(long shortId) {
        mShortId = shortId;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is id, shortId, username, avatar, cover, score, contributors; the Parcel
     * constructor reads in the same order. A null contributor list stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mShortId);
        dest.writeString(mUsername);
        dest.writeString(mAvatar);
        dest.writeString(mCover);
        dest.writeLong(mScore);
        // writeTypedList stores each contributor through its own writeToParcel without a class
        // name, so the reader must supply the element type. The constructor does this with
        // PkContributor.CREATOR.
        dest.writeTypedList(mContributors);
    }

    protected PkUser(Parcel in) {
        mId = in.readLong();
        mShortId = in.readLong();
        mUsername = in.readString();
        mAvatar = in.readString();
        mCover = in.readString();
        mScore = in.readLong();
        // The rebuilt list keeps the contributors in the order they were written.
        mContributors = in.createTypedArrayList(PkContributor.CREATOR);
    }
}
