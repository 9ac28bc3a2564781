/*
 * Mutable settings bag that the setup screen fills field by field and that is read back when the
 * live starts. Nothing here checks that the price fields or the password match the privateRoom
 * flag.
 */
package com.sm.pl.data.model;

/**
 * What the setup screen collects before going live. A private room carries a ticket price or a
 * password.
 */
public class LiveOnConfig {

    private String streamName;

    private String title;

    private String tag;

    private String cover;

    private boolean remindFans;

    private boolean privateRoom;

    /**
     * Prices are longs here, while Live keeps its prices as ints.
     */
    private long price;

    private long priceInPeriod;

    /**
     * Meant for a private room, but the class does not enforce that.
     */
    private String pwd;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean remindFans() {
        return remindFans;
    }

    public void setRemindFans(boolean remindFans) {
        this.remindFans = remindFans;
    }

    /**
     * isPrivate and setPrivate read and write the privateRoom field, because private is a reserved
     * word in Java.
     */
    public boolean isPrivate() {
        return privateRoom;
    }

    public void setPrivate(boolean privateRoom) {
        this.privateRoom = privateRoom;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getPriceInPeriod() {
        return priceInPeriod;
    }

    public void setPriceInPeriod(long priceInPeriod) {
        this.priceInPeriod = priceInPeriod;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
