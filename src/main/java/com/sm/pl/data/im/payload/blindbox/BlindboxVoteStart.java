/*
 * Carries the start of a blind box vote from the IM payload into a Parcel and back. Gson fills
 * both fields through the annotations and the public no-arg constructor, while CREATOR and the
 * protected Parcel constructor rebuild the object from the two longs that writeToParcel emits.
 */
package com.sm.pl.data.im.payload.blindbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A blind box vote began: its id and the end time in epoch milliseconds. Passed to
 * SuperMangoVoteDialog as a Parcelable.
 */
public class BlindboxVoteStart implements Parcelable {

    public static final Creator<BlindboxVoteStart> CREATOR = new Creator<BlindboxVoteStart>() {
        @Override
        public BlindboxVoteStart createFromParcel(Parcel in) {
            return new BlindboxVoteStart(in);
        }

        @Override
        public BlindboxVoteStart[] newArray(int size) {
            return new BlindboxVoteStart[size];
        }
    };

    @SerializedName("id")
    private long mId;

    @SerializedName("endTime")
    private long mEndTime;

    public BlindboxVoteStart() {
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes before the end time, and the Parcel constructor reads them in that order.
        // Both are longs, so swapping the order on one side would go unnoticed.
        dest.writeLong(mId);
        dest.writeLong(mEndTime);
    }

    protected BlindboxVoteStart(Parcel in) {
        mId = in.readLong();
        mEndTime = in.readLong();
    }
}
