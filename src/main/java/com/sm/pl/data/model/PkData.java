package com.sm.pl.data.model;

/**
 * A PK between two anchors: its state, both sides' records and the RTC channel to join.
 */
public class PkData {

    /**
     * IDLE: no PK; PROCESS: the PK is running; SUMMARY: the PK is over and shows its result.
     */
    public enum State {
        IDLE,
        PROCESS,
        SUMMARY
    }

    private State state;

    private PkGrade selfGrade;

    /**
     * Null when no opponent was matched.
     */
    private PkGrade opponentGrade;

    private RtcConfig rtcConfig;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public PkGrade getSelfGrade() {
        return selfGrade;
    }

    public void setSelfGrade(PkGrade selfGrade) {
        this.selfGrade = selfGrade;
    }

    public PkGrade getOpponentGrade() {
        return opponentGrade;
    }

    public void setOpponentGrade(PkGrade opponentGrade) {
        this.opponentGrade = opponentGrade;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        this.rtcConfig = rtcConfig;
    }
}
