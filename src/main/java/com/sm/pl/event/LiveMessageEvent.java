package com.sm.pl.event;

import com.sm.pl.data.im.payload.PayloadWrapper;

/**
 * An IM message of a live room.
 */
public class LiveMessageEvent {

    private final PayloadWrapper<?> wrapper;

    public LiveMessageEvent(PayloadWrapper<?> wrapper) {
        this.wrapper = wrapper;
    }

    public PayloadWrapper<?> getWrapper() {
        return wrapper;
    }
}
