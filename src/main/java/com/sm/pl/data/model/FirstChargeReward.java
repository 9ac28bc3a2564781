package com.sm.pl.data.model;

/**
 * The diamonds a first charge rewards.
 */
public class FirstChargeReward {

    private long diamonds;

    public long getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }
}
