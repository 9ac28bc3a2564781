package com.sm.pl.data.model;

/**
 * What a report or feedback is about; sent by its constant name.
 */
public enum ReportType {
    user
}
