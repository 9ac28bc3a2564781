package com.sm.pl.data.model;

/**
 * How a private room is entered: one ticket price, a price per period, or a passphrase. Passed
 * between screens by name().
 */
public enum TicketType {
    PRICE,
    PRICE_IN_PERIOD,
    PASSPHASE
}
