/*
 * Holds one flag fixed at construction. isSuccess is false when the lookup failed.
 */
package com.sm.pl.event;

/**
 * The location lookup finished.
 */
public class LocationEvent {

    private final boolean success;

    public LocationEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
