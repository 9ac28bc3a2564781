package com.sm.pl.data.model;

/**
 * The kinds of live item a user can own, sent by name as the item's pid. An unknown name reads as
 * null.
 */
public enum LiveItems {
    RECOMMEND_CARD
}
