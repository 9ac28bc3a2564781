/*
 * Holds two figures that Gson reads: the JSON "rank" in mHourRank and "diamondCount" in mIncome.
 * The accessors are named after the fields, not the keys.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveStatistics {

    @SerializedName("rank")
    private int mHourRank;

    @SerializedName("diamondCount")
    private long mIncome;

    public int getHourRank() {
        return mHourRank;
    }

    public long getIncome() {
        return mIncome;
    }

    public void setHourRank(int hourRank) {
        mHourRank = hourRank;
    }

    public void setIncome(long income) {
        mIncome = income;
    }
}
