// Stand-in for the com.sm.im IM client library : MQTT delivery levels, whose ordinals are the MQTT QoS values.
package com.sm.im.model;

public enum Qos {
    AT_MOST_ONCE,
    AT_LEAST_ONCE,
    EXACTLY_ONCE
}
