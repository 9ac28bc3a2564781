package com.sm.pl.data.model;

/**
 * Session data of a live: start and stop time in milliseconds (stop is 0 while it runs), the fans
 * it gained and how many admins the anchor may set.
 */
public class LiveDetail {

    private long startTime;

    private long stopTime;

    private long newFansCount;

    private int adminLimit;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getNewFansCount() {
        return newFansCount;
    }

    public void setNewFansCount(long newFansCount) {
        this.newFansCount = newFansCount;
    }

    public int getAdminLimit() {
        return adminLimit;
    }

    public void setAdminLimit(int adminLimit) {
        this.adminLimit = adminLimit;
    }
}
