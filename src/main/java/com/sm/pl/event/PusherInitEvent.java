package com.sm.pl.event;

/**
 * The anchor's pusher finished initialising (posted sticky).
 */
public class PusherInitEvent {
}
