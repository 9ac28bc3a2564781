package com.sm.pl.data.im.payload.pk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * State of a running PK as seen from one room: its own anchor (self), the opponent, the seconds
 * left in the current stage, and the result once the fight stage is over (null before).
 */
public class PkBoard implements Parcelable {

    public static final Creator<PkBoard> CREATOR = new Creator<PkBoard>() {
        @Override
        public PkBoard createFromParcel(Parcel in) {
            return new PkBoard(in);
        }

        @Override
        public PkBoard[] newArray(int size) {
            return new PkBoard[size];
        }
    };

    @SerializedName("pkId")
    private long mPkId;

    @SerializedName("self")
    private PkUser mSelf;

    @SerializedName("opponent")
    private PkUser mOpponent;

    @SerializedName("countdown")
    private long mCountdown;

    @SerializedName("result")
    private PkResult.Result mResult;

    public PkBoard() {
    }

    public long getCountdown() {
        return mCountdown;
    }

    public PkUser getOpponent() {
        return mOpponent;
    }

    public long getPkId() {
        return mPkId;
    }

    public PkResult.Result getResult() {
        return mResult;
    }

    public PkUser getSelf() {
        return mSelf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is pkId, self, opponent, countdown, result (its name, or null); the Parcel
     * constructor reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPkId);
        dest.writeParcelable(mSelf, flags);
        dest.writeParcelable(mOpponent, flags);
        dest.writeLong(mCountdown);
        dest.writeString(mResult == null ? null : mResult.name());
    }

    protected PkBoard(Parcel in) {
        mPkId = in.readLong();
        mSelf = in.readParcelable(PkUser.class.getClassLoader());
        mOpponent = in.readParcelable(PkUser.class.getClassLoader());
        mCountdown = in.readLong();
        String result = in.readString();
        mResult = result == null ? null : PkResult.Result.valueOf(result);
    }
}
