// Stand-in for the com.sm.im IM client library : posted on EventBus when the connection state changes.
package com.sm.im.client.mqtt.event;

public class ConnStateEvent {

    /**
     * CONNECTED: connected and subscribed; CORRUPTED: the connection was lost (a reconnect
     * follows); DISCONNECTED: the client closed it (new credentials).
     */
    public enum State {
        CONNECTED,
        CORRUPTED,
        DISCONNECTED
    }

    private final State state;

    public ConnStateEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
