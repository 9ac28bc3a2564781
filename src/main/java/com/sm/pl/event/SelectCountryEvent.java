/*
 * Immutable holder of the picked ChargeSupportedCountry. getCountry returns the same object the
 * constructor received, without copying it.
 */
package com.sm.pl.event;

import com.sm.pl.data.model.ChargeSupportedCountry;

/**
 * A charge country was picked.
 */
public class SelectCountryEvent {

    private final ChargeSupportedCountry country;

    public SelectCountryEvent(ChargeSupportedCountry country) {
        this.country = country;
    }

    public ChargeSupportedCountry getCountry() {
        return country;
    }
}
