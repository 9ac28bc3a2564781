// Stand-in for the com.sm.im IM client library : a message to publish and its target.
package com.sm.im.model;

import com.sm.im.model.topic.base.Topic;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The MQTT message carries the payload and the QoS it is published at.
 */
public class PushMessage {

    private final Topic topic;
    private final MqttMessage message;

    public PushMessage(Topic topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    public Topic getTopic() {
        return topic;
    }

    public MqttMessage getMessage() {
        return message;
    }
}
