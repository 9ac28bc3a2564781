package com.sm.pl.data.model;

/**
 * One row of the blind-box record list: who sent the box, the gift it held, its icon and when it
 * was opened (epoch milliseconds).
 */
public class BlindboxRecord {

    private String userName;

    private String giftName;

    private String giftIcon;

    private long time;

    public String getUserName() {
        return userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public long getTime() {
        return time;
    }
}
