package com.sm.pl.event;

/**
 * The user blacklisted (true) or un-blacklisted (false) someone.
 */
public class UserBlackEvent {

    private final boolean black;

    public UserBlackEvent(boolean black) {
        this.black = black;
    }

    public boolean isBlack() {
        return black;
    }
}
