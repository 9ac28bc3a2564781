// Stand-in for the com.sm.im IM client library : the outcome of one connect attempt.
package com.sm.im.client.mqtt.connect;

public enum ConnectResult {
    SUCCESS,
    FAIL
}
