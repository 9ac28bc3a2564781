package com.sm.pl.event;

import com.sm.pl.data.model.LiveOnData;

/**
 * The anchor's live went on again under a new live (public/private change).
 */
public class LiveTransformEvent {

    private final LiveOnData data;

    public LiveTransformEvent(LiveOnData data) {
        this.data = data;
    }

    public LiveOnData getData() {
        return data;
    }
}
