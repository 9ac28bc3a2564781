package com.sm.pl.event;

/**
 * The user follows at least one other user.
 */
public class FollowingEvent {

    private final boolean following;

    public FollowingEvent(boolean following) {
        this.following = following;
    }

    public boolean isFollowing() {
        return following;
    }
}
