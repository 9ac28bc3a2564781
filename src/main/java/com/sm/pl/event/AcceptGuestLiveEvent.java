package com.sm.pl.event;

/**
 * The anchor accepted a viewer as guest.
 */
public class AcceptGuestLiveEvent {
}
