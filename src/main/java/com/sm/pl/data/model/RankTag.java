/*
 * Holds a place on a rank list, an int position and a RankPeriod, and parcels them as the int
 * followed by the period's constant name.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's place on a gift rank list: the position and the list's period.
 */
public class RankTag implements Parcelable {

    public static final Creator<RankTag> CREATOR = new Creator<RankTag>() {
        @Override
        public RankTag createFromParcel(Parcel in) {
            return new RankTag(in);
        }

        @Override
        public RankTag[] newArray(int size) {
            return new RankTag[size];
        }
    };

    private int rank;

    private RankPeriod period;

    public RankTag() {
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public RankPeriod getPeriod() {
        return period;
    }

    public void setPeriod(RankPeriod period) {
        this.period = period;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rank);
        // The enum travels by name, and a null period is written as a null string so it comes back
        // as null.
        dest.writeString(period == null ? null : period.name());
    }

    protected RankTag(Parcel in) {
        rank = in.readInt();
        String p = in.readString();
        // RankPeriod.valueOf throws IllegalArgumentException when the name matches no constant.
        // For example, "DAILY" maps to RankPeriod.DAILY, and null is kept as null without calling
        // valueOf.
        period = p == null ? null : RankPeriod.valueOf(p);
    }
}
