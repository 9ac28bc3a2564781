package com.sm.pl.data.model;

/**
 * The answer of the private-room income request (/live/getPrivacyIncome): the diamonds the room
 * earned while private and how many viewers paid to enter.
 */
public class SecretLiveData {

    private long income;

    private int payUserCount;

    public long getIncome() {
        return income;
    }

    public int getPayUserCount() {
        return payUserCount;
    }
}
