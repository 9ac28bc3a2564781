package com.sm.pl.event;

/**
 * The main screen was left (onStop).
 */
public class ClearEvent {
}
