package com.sm.pl.data.model;

/**
 * EventBus event: the country of the rank lists changed. country is the name the rank requests
 * send, null for all countries.
 */
public class RankCountryChangedEvent {

    private final String country;

    public RankCountryChangedEvent(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
