// Stand-in for the com.sm.im IM client library : posted on EventBus when a publish has succeeded or failed.
package com.sm.im.client.publish.event;

public class PublishMessageEvent {

    public enum Result {
        SUCCESS,
        FAIL
    }

    private final String key;
    private final Result result;

    public PublishMessageEvent(String key, Result result) {
        this.key = key;
        this.result = result;
    }

    /**
     * The key IMClient.publish returned for the message.
     */
    public String getKey() {
        return key;
    }

    public Result getResult() {
        return result;
    }
}
