/*
 * Carries a PK invitation from the IM payload into a Parcel and back. The other anchor is held as
 * a nested PkUser, so PkUser's own parcel format, contributors included, is embedded inside this
 * one.
 */
package com.sm.pl.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A PK invitation and its answers: the other anchor, and the seconds the invited anchor has to
 * answer. Passed to PkInvitedDialog as a Parcelable.
 */
public class PkInvitation implements Parcelable {

    public static final Creator<PkInvitation> CREATOR = new Creator<PkInvitation>() {
        @Override
        public PkInvitation createFromParcel(Parcel in) {
            return new PkInvitation(in);
        }

        @Override
        public PkInvitation[] newArray(int size) {
            return new PkInvitation[size];
        }
    };

    @SerializedName("user")
    private PkUser mUser;

    @SerializedName("countdown")
    private int mCountdown;

    public PkInvitation() {
    }

    public int getCountdown() {
        return mCountdown;
    }

    public PkUser getUser() {
        return mUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user goes first as a nested Parcelable and the countdown after it, and the
        // constructor reads the user with PkUser's class loader before the int. A null user is
        // written as a null marker and reads back as null.
        dest.writeParcelable(mUser, flags);
        dest.writeInt(mCountdown);
    }

    protected PkInvitation(Parcel in) {
        mUser = in.readParcelable(PkUser.class.getClassLoader());
        mCountdown = in.readInt();
    }
}
