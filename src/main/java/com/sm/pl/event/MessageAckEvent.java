package com.sm.pl.event;

/**
 * The IM server acknowledged a sent message: the acknowledgement's client id.
 */
public class MessageAckEvent {

    private final String clientId;

    public MessageAckEvent(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
