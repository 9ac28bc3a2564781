package com.sm.pl.event;

/**
 * The beauty settings dialog was shown (true) or dismissed (false).
 */
public class BeautyFilterDialogEvent {

    private final boolean show;

    public BeautyFilterDialogEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
