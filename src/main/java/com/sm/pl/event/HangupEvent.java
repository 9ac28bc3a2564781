package com.sm.pl.event;

/**
 * The anchor's guest session ended.
 */
public class HangupEvent {
}
