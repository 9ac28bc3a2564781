package com.sm.pl.event;

/**
 * A gift combo ended, so the next send starts a new one.
 */
public class ComboFinishedEvent {
}
