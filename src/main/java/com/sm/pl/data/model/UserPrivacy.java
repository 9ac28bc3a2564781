/*
 * Holds a user's birthday in milliseconds and passes it as a Parcelable that writes and reads that
 * one long.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The private part of a user record: the birthday in milliseconds.
 */
public class UserPrivacy implements Parcelable {

    public static final Creator<UserPrivacy> CREATOR = new Creator<UserPrivacy>() {
        @Override
        public UserPrivacy createFromParcel(Parcel in) {
            return new UserPrivacy(in);
        }

        @Override
        public UserPrivacy[] newArray(int size) {
            return new UserPrivacy[size];
        }
    };

    /**
     * 0 when never set, which is also the epoch instant, so 0 cannot be told apart from a real
     * birthday at that moment.
     */
    private long birthday;

    public UserPrivacy() {
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(birthday);
    }

    protected UserPrivacy(Parcel in) {
        birthday = in.readLong();
    }
}
