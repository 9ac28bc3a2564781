package com.sm.pl.event;

import com.sm.pl.data.im.payload.PayloadWrapper;

/**
 * The welcome text to show in the room's public message list.
 */
public class LiveWelcomeTipsEvent {

    private final PayloadWrapper<?> wrapper;

    public LiveWelcomeTipsEvent(PayloadWrapper<?> wrapper) {
        this.wrapper = wrapper;
    }

    public PayloadWrapper<?> getWrapper() {
        return wrapper;
    }
}
