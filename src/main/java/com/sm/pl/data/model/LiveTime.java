/*
 * Keeps a live-time summary as a total, the unit it is in, and a list of per-day LiveTimeRecord
 * entries, with no logic beyond getters and setters.
 */
package com.sm.pl.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The anchor's live time: the total with its unit and the per-day records.
 */
public class LiveTime {

    private long time;

    /**
     * Gson reads this field from the JSON key timeUnit, so renaming the field or its
     * getmTimeUnit/setmTimeUnit accessors leaves the wire name unchanged.
     */
    @SerializedName("timeUnit")
    private String mTimeUnit;

    /**
     * Gson leaves this null when the JSON has no list.
     */
    private List<LiveTimeRecord> liveTimeRecordList;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getmTimeUnit() {
        return mTimeUnit;
    }

    public void setmTimeUnit(String timeUnit) {
        mTimeUnit = timeUnit;
    }

    public List<LiveTimeRecord> getLiveTimeRecordList() {
        return liveTimeRecordList;
    }

    public void setLiveTimeRecordList(List<LiveTimeRecord> liveTimeRecordList) {
        this.liveTimeRecordList = liveTimeRecordList;
    }
}
