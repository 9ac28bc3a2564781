package com.sm.pl.event;

/**
 * The guest connection ended; the viewer leaves guest mode.
 */
public class GuestHangupEvent {
}
