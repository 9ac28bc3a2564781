package com.sm.pl.data.model;

import java.util.List;

/**
 * What opening or entering a live returns: the live and its session, the RTC settings, the
 * viewer's ticket (null while a secret room still blocks the viewer), the first-charge state, and
 * the room's games, banners and game-panel props.
 */
public class LiveEntryData {

    private LiveFull liveFull;

    private RtcConfig rtcConfig;

    private String ticket;

    private FirstChargeState firstChargeState;

    private List<Banner> games;

    private List<Banner> banners;

    private List<Props> props;

    public LiveFull getLiveFull() {
        return liveFull;
    }

    public void setLiveFull(LiveFull liveFull) {
        this.liveFull = liveFull;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        this.rtcConfig = rtcConfig;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public FirstChargeState getFirstChargeState() {
        return firstChargeState;
    }

    public void setFirstChargeState(FirstChargeState firstChargeState) {
        this.firstChargeState = firstChargeState;
    }

    public List<Banner> getGames() {
        return games;
    }

    public void setGames(List<Banner> games) {
        this.games = games;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Props> getProps() {
        return props;
    }
}
