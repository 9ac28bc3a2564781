package com.sm.pl.event;

/**
 * The live-finish page asks to leave the room.
 */
public class LiveFinishEvent {

    private final boolean finished;

    public LiveFinishEvent(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
