package com.sm.pl.event;

/**
 * The number of admins of the live room changed.
 */
public class AdminChangedEvent {

    private final int adminCount;

    public AdminChangedEvent(int adminCount) {
        this.adminCount = adminCount;
    }

    public int getAdminCount() {
        return adminCount;
    }
}
