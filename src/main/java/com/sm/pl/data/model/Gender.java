package com.sm.pl.data.model;

/**
 * A user's gender. User records carry it as the constant's name ("male", "female"), which screens
 * compare with name().
 */
public enum Gender {
    male,
    female
}
