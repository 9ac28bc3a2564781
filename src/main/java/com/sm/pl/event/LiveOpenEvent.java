package com.sm.pl.event;

/**
 * The floating window was closed while the live room is still open.
 */
public class LiveOpenEvent {
}
