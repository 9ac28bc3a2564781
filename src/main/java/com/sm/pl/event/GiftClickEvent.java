package com.sm.pl.event;

import com.sm.pl.data.model.Gift;

/**
 * A gift was picked in the gift panel; no gift when quick sending ended.
 */
public class GiftClickEvent {

    private final Gift gift;

    public GiftClickEvent() {
        this(null);
    }

    public GiftClickEvent(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }
}
