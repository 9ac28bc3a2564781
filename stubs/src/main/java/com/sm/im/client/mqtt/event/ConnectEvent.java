// Stand-in for the com.sm.im IM client library : posted on EventBus after each connect attempt.
package com.sm.im.client.mqtt.event;

import com.google.common.base.Optional;
import com.sm.im.client.mqtt.connect.ConnectResult;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * The exception is present when the broker refused or the connection failed (its reason code
 * tells why); it is absent on success and when the broker address could not be fetched.
 */
public class ConnectEvent {

    private final ConnectResult result;
    private final Optional<MqttException> exception;
    private final boolean reconnect;

    public ConnectEvent(ConnectResult result, Optional<MqttException> exception, boolean reconnect) {
        this.result = result;
        this.exception = exception;
        this.reconnect = reconnect;
    }

    public ConnectResult getResult() {
        return result;
    }

    public Optional<MqttException> getException() {
        return exception;
    }

    /**
     * true when the client had already been connected since init, i.e. this attempt restores a
     * lost connection.
     */
    public boolean isReconnect() {
        return reconnect;
    }
}
