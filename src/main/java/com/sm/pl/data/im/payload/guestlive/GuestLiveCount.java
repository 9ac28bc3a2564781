package com.sm.pl.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

/**
 * Sent to the anchor: how many viewers wait to join as guests.
 */
public class GuestLiveCount {

    @SerializedName("waitingCount")
    private int mWaitingCount;

    public int getWaitingCount() {
        return mWaitingCount;
    }
}
