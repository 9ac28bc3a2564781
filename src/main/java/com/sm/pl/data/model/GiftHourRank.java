package com.sm.pl.data.model;

import java.util.List;

/**
 * The hourly ranking of anchors by gifts received, first place first.
 */
public class GiftHourRank {

    private List<GiftRank> ranks;

    public List<GiftRank> getRanks() {
        return ranks;
    }

    public void setRanks(List<GiftRank> ranks) {
        this.ranks = ranks;
    }
}
