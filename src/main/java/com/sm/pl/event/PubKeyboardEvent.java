package com.sm.pl.event;

/**
 * The room's input panel (keyboard or emoji) was shown or hidden.
 */
public class PubKeyboardEvent {

    private final boolean shown;

    public PubKeyboardEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
