package com.sm.pl.event;

import com.sm.pl.data.model.Gift;

/**
 * Result of sending a gift from the gift panel, with the scene the panel was opened from (for
 * example "chat").
 */
public class GiftSendEvent2 {

    private final String scene;

    private Gift gift;

    private boolean success;

    public GiftSendEvent2(String scene) {
        this.scene = scene;
    }

    public Gift getGift() {
        return gift;
    }

    public String getScene() {
        return scene;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
