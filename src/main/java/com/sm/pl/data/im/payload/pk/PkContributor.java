/*
 * Holds one contributor as parsed from JSON and lets it travel in a Parcel. PkUser relies on this
 * when it writes its contributor list with writeTypedList and reads it back through CREATOR.
 */
package com.sm.pl.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A top gift sender on one side of a PK.
 */
public class PkContributor implements Parcelable {

    public static final Creator<PkContributor> CREATOR = new Creator<PkContributor>() {
        @Override
        public PkContributor createFromParcel(Parcel in) {
            return new PkContributor(in);
        }

        @Override
        public PkContributor[] newArray(int size) {
            return new PkContributor[size];
        }
    };

    @SerializedName("uid")
    private long mUid;

    @SerializedName("head")
    private String mAvatar;

    public PkContributor() {
    }

    public String getAvatar() {
        return mAvatar;
    }

    public long getUid() {
        return mUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The uid goes before the avatar, and the Parcel constructor must read them in the same
        // order, because a Parcel stores no field names.
        dest.writeLong(mUid);
        dest.writeString(mAvatar);
    }

    protected PkContributor(Parcel in) {
        mUid = in.readLong();
        mAvatar = in.readString();
    }
}
