package com.sm.pl.data.model;

import java.util.List;

/**
 * A page of the hot tab: its banners and anchors.
 */
public class LiveHotData {

    private List<Banner> banners;

    private List<Anchor> anchors;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Anchor> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<Anchor> anchors) {
        this.anchors = anchors;
    }
}
