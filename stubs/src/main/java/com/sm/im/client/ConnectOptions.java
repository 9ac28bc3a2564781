// Stand-in for the com.sm.im IM client library : the MQTT credentials and timings.
package com.sm.im.client;

public class ConnectOptions {

    final String username;
    final String password;
    final String clientId;
    long keepAliveSeconds = 60;
    long connectTimeoutMillis = 30000;
    long reconnectDelayMillis = 5000;

    public ConnectOptions(String username, String password, String clientId) {
        this.username = username;
        this.password = password;
        this.clientId = clientId;
    }

    /**
     * In seconds.
     */
    public void setKeepAliveInterval(long keepAliveInterval) {
        this.keepAliveSeconds = keepAliveInterval;
    }

    /**
     * In milliseconds.
     */
    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeoutMillis = connectTimeout;
    }

    /**
     * In milliseconds: the wait before connecting again after a failed attempt or a lost
     * connection.
     */
    public void setReconnectDelay(long reconnectDelay) {
        this.reconnectDelayMillis = reconnectDelay;
    }
}
