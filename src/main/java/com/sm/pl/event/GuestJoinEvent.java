package com.sm.pl.event;

/**
 * The viewer asked to join as guest (true) or withdrew (false).
 */
public class GuestJoinEvent {

    private final boolean joining;

    public GuestJoinEvent(boolean joining) {
        this.joining = joining;
    }

    public boolean isJoining() {
        return joining;
    }
}
