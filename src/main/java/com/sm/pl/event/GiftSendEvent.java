package com.sm.pl.event;

import com.sm.pl.data.model.Gift;

/**
 * The gift panel closed with this gift picked last; it may offer quick sending.
 */
public class GiftSendEvent {

    private final Gift gift;

    public GiftSendEvent(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }
}
