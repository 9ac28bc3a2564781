package com.sm.pl.data.model;

/**
 * A live that has started or changed mode: the entry data and the RTMP and RTC push URLs.
 */
public class LiveOnData {

    private boolean isPrivate;

    private String pushStreamUrl;

    private LiveEntryData entryData;

    private String rtcPushStreamUrl;

    public LiveOnData(boolean isPrivate, String pushStreamUrl, LiveEntryData entryData, String rtcPushStreamUrl) {
        this.isPrivate = isPrivate;
        this.pushStreamUrl = pushStreamUrl;
        this.entryData = entryData;
        this.rtcPushStreamUrl = rtcPushStreamUrl;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public LiveEntryData getEntryData() {
        return entryData;
    }

    public String getRtcPushStreamUrl() {
        return rtcPushStreamUrl;
    }
}
