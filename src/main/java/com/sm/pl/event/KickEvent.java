package com.sm.pl.event;

/**
 * The account was signed in on another device: the client id the kick is for.
 */
public class KickEvent {

    private final String clientId;

    public KickEvent(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
