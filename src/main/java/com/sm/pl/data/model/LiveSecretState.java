package com.sm.pl.data.model;

/**
 * The outcome of a private-room paywall: whether entry was granted, the pull URL that goes with
 * it (null when declined) and the kind of ticket asked for.
 */
public class LiveSecretState {

    private final boolean on;

    private final String url;

    private final TicketType ticketType;

    public LiveSecretState(boolean on, String url, TicketType ticketType) {
        this.on = on;
        this.url = url;
        this.ticketType = ticketType;
    }

    public boolean on() {
        return on;
    }

    public String getUrl() {
        return url;
    }

    public TicketType getTicketType() {
        return ticketType;
    }
}
