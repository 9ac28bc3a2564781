/*
 * Bundles the four strings an RTC join takes: app id, token, channel and user name. There is no
 * check and no default value.
 */
package com.sm.pl.data.model;

/**
 * What the RTC engine needs to join a channel for PK or guest live.
 */
public class RtcConfig {

    private String appId;

    /**
     * Any of the four may be null when the answer leaves it out, and nothing here checks that
     * before a join.
     */
    private String token;

    private String channel;

    private String username;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
