package com.sm.pl.event;

/**
 * The live player rendered its first frame.
 */
public class PlaybackStartedEvent {
}
