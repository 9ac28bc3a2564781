/*
 * Plain holder that joins a Live with its LiveDetail and adds no logic beyond getters and setters.
 */
package com.sm.pl.data.model;

/**
 * A live together with its session detail.
 */
public class LiveFull {

    private Live live;

    private LiveDetail liveDetail;

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public LiveDetail getLiveDetail() {
        return liveDetail;
    }

    public void setLiveDetail(LiveDetail liveDetail) {
        this.liveDetail = liveDetail;
    }
}
