package com.sm.pl.event;

/**
 * Whether to remind the user to turn notifications on.
 */
public class NotificationOpenRemindEvent {

    private final boolean remind;

    public NotificationOpenRemindEvent(boolean remind) {
        this.remind = remind;
    }

    public boolean isRemind() {
        return remind;
    }
}
