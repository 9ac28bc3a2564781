package com.sm.pl.event;

/**
 * Toggle mirroring of the anchor's preview.
 */
public class CarmeraMirrorEvent {
}
