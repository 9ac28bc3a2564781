package com.sm.pl.event;

/**
 * The PK ended; the anchor leaves PK mode.
 */
public class QuitPkEvent {
}
