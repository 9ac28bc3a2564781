package com.sm.pl.event;

/**
 * The guest session ended; the room goes back to the single view.
 */
public class ChangeToSingleViewEvent {
}
