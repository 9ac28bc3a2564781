// Stand-in for the com.sm.im IM client library : a message that arrived.
package com.sm.im.client.mqtt.model;

public class ReceivedMessage {

    private final String content;

    public ReceivedMessage(String content) {
        this.content = content;
    }

    /**
     * The payload as UTF-8 text.
     */
    public String getContent() {
        return content;
    }
}
