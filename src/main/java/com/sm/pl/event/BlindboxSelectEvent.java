package com.sm.pl.event;

/**
 * The anchor opened a blind box sent by a viewer: the sender and the send id.
 */
public class BlindboxSelectEvent {

    private final long uid;

    private final long sendId;

    public BlindboxSelectEvent(long uid, long sendId) {
        this.uid = uid;
        this.sendId = sendId;
    }

    public long getUid() {
        return uid;
    }

    public long getSendId() {
        return sendId;
    }
}
