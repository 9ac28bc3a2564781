/*
 * Holds one flag fixed at construction. isGranted returns it as given, which can also be false.
 */
package com.sm.pl.event;

/**
 * The location permission was granted.
 */
public class PermissionEvent {

    private final boolean granted;

    public PermissionEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
