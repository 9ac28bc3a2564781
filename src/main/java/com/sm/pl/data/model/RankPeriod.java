package com.sm.pl.data.model;

/**
 * Period of a gift rank list. Screens store it by name() and read it back with valueOf, and the
 * rank requests send the constant name.
 */
public enum RankPeriod {
    HALF_HOURLY,
    DAILY,
    WEEKLY,
    MONTHLY
}
