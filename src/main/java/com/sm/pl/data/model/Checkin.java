package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of the start-up login check. It is carried from the splash screen into MainActivity and
 * HomeFragment; no caller reads a field of it.
 */
public class Checkin implements Parcelable {

    public static final Creator<Checkin> CREATOR = new Creator<Checkin>() {
        @Override
        public Checkin createFromParcel(Parcel in) {
            return new Checkin(in);
        }

        @Override
        public Checkin[] newArray(int size) {
            return new Checkin[size];
        }
    };

    public Checkin() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Checkin(Parcel in) {
    }
}
