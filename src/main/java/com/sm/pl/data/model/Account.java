package com.sm.pl.data.model;

/**
 * The diamond balance of the logged-in user. It comes alone from the account call and inside
 * GiftList and GiftSend.
 */
public class Account {

    private long jewel;

    public long getJewel() {
        return jewel;
    }

    public void setJewel(long jewel) {
        this.jewel = jewel;
    }
}
