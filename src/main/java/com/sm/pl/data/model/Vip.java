package com.sm.pl.data.model;

import java.util.List;

/**
 * One VIP tier of the VIP store: its level, price, giveaways and, for the tier the user holds,
 * the expiry time in milliseconds.
 */
public class Vip {

    /**
     * VIP levels. The wire and the stored user carry the constant names ("vip1" ...).
     */
    public enum Level {
        vip1,
        vip2,
        vip3
    }

    /**
     * An item that comes with the tier: the first is the exclusive car, the second the
     * recommend card.
     */
    public static class Giveaway {

        private String icon;

        private String svga;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }
    }

    private Level vipLevel;

    private Price price;

    private List<Giveaway> giveaways;

    /**
     * 0 or less when the tier is not held.
     */
    private long expireTime;

    /**
     * Set by the server on the tier to preselect, then moved by the screen.
     */
    private boolean select;

    public Level getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Level vipLevel) {
        this.vipLevel = vipLevel;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public List<Giveaway> getGiveaways() {
        return giveaways;
    }

    public void setGiveaways(List<Giveaway> giveaways) {
        this.giveaways = giveaways;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean selected() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
