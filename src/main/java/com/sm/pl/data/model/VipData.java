package com.sm.pl.data.model;

import java.util.List;

/**
 * The VIP store: the tiers ordered vip1 to vip3, and the user's own VIP state.
 */
public class VipData {

    /**
     * The user's own tier; its level is null for a user without VIP.
     */
    private Vip mine;

    private List<Vip> vips;

    public Vip getMine() {
        return mine;
    }

    public void setMine(Vip mine) {
        this.mine = mine;
    }

    public List<Vip> getVips() {
        return vips;
    }

    public void setVips(List<Vip> vips) {
        this.vips = vips;
    }
}
