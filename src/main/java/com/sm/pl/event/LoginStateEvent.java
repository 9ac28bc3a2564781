package com.sm.pl.event;

/**
 * The version check finished: true when an update is offered.
 */
public class LoginStateEvent {

    private final boolean updateOffered;

    public LoginStateEvent(boolean updateOffered) {
        this.updateOffered = updateOffered;
    }

    public boolean isUpdateOffered() {
        return updateOffered;
    }
}
