package com.sm.pl.data.model;

/**
 * A gift a blind box can hold, listed in the blind-box help dialog: its name, icon and price in
 * diamonds.
 */
public class BlindboxGift {

    private String name;

    private String icon;

    private long price;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getPrice() {
        return price;
    }
}
