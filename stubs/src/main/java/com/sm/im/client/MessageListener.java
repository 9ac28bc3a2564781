// Stand-in for the com.sm.im IM client library : hears every message that arrives on a subscribed topic.
package com.sm.im.client;

import com.sm.im.client.mqtt.model.ReceivedMessage;

/**
 * Called on the MQTT client's thread.
 */
public interface MessageListener {

    void onMessage(String topic, ReceivedMessage message);
}
