package com.sm.pl.event;

/**
 * The main screen resumed on its home tab.
 */
public class ShowEvent {
}
