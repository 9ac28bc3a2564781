package com.sm.pl.event;

import com.sm.pl.data.model.RtcConfig;

/**
 * RTC config for a PK: accepted is true when this anchor accepted an invitation.
 */
public class RtcConfigEvent {

    private final boolean accepted;

    private final RtcConfig rtcConfig;

    public RtcConfigEvent(boolean accepted, RtcConfig rtcConfig) {
        this.accepted = accepted;
        this.rtcConfig = rtcConfig;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }
}
