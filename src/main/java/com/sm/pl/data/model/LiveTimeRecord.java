package com.sm.pl.data.model;

/**
 * One day of live time: the date, the duration with its unit and the valid time counted for it.
 */
public class LiveTimeRecord {

    private String date;

    private long duration;

    private String timeUnit;

    private long validDate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public long getValidDate() {
        return validDate;
    }

    public void setValidDate(long validDate) {
        this.validDate = validDate;
    }
}
