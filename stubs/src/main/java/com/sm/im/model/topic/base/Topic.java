// Stand-in for the com.sm.im IM client library : where a message is published.
package com.sm.im.model.topic.base;

/**
 * A message target; subclasses name the MQTT topic its messages are published on.
 */
public abstract class Topic {

    public abstract String getTopic();
}
