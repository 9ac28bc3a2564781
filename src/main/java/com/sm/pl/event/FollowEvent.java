package com.sm.pl.event;

/**
 * The user followed (true) or unfollowed (false) the anchor.
 */
public class FollowEvent {

    private final boolean follow;

    public FollowEvent(boolean follow) {
        this.follow = follow;
    }

    public boolean isFollow() {
        return follow;
    }
}
