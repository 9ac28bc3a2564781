// Stand-in for the com.sm.im IM client library : the MQTT client (over Eclipse Paho) the app's IM runs on.
package com.sm.im.client;

import android.content.Context;

import com.google.common.base.Optional;
import com.sm.im.client.mqtt.connect.ConnectResult;
import com.sm.im.client.mqtt.event.ConnStateEvent;
import com.sm.im.client.mqtt.event.ConnectEvent;
import com.sm.im.client.mqtt.model.ReceivedMessage;
import com.sm.im.client.publish.event.PublishMessageEvent;
import com.sm.im.log.ImLogger;
import com.sm.im.model.PushMessage;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Connecting asks the ServerUrlRequest for the broker URI and the topics, connects with the
 * ConnectOptions' credentials, subscribes to the topics the ClientConfig's filter keeps (QoS 1)
 * and hands every message that arrives to the MessageListener. Each attempt posts a ConnectEvent,
 * each state change a ConnStateEvent, each publish outcome a PublishMessageEvent (EventBus default
 * bus). A lost connection is tried again at once, a failed attempt after the reconnect delay,
 * except when the broker refused the credentials. Connection work runs on one background thread.
 */
public final class IMClient {

    private static final String TAG = "IMClient";
    private static final IMClient INSTANCE = new IMClient();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final AtomicLong publishCount = new AtomicLong();

    private volatile ServerUrlRequest urlRequest;
    private volatile ConnectOptions options;
    private volatile ClientConfig config;
    private volatile MessageListener messageListener;
    private volatile MqttAsyncClient client;

    /**
     * Whether a connection has succeeded since init; later successes are reconnects.
     */
    private boolean connectedOnce;

    /**
     * Set by disconnect: no connection is made or retried until the next init or connect.
     */
    private boolean stopped;

    private IMClient() {
    }

    public static IMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the settings and connects. When already connected with other credentials, that
     * connection is closed first; with the same ones it is kept.
     */
    public synchronized void init(Context context, ServerUrlRequest urlRequest, ConnectOptions options, ClientConfig config) {
        ConnectOptions old = this.options;
        boolean sameUser = old != null && Objects.equals(old.username, options.username)
                && Objects.equals(old.password, options.password)
                && Objects.equals(old.clientId, options.clientId);
        this.urlRequest = urlRequest;
        this.options = options;
        this.config = config;
        executor.execute(() -> {
            stopped = false;
            if (!sameUser) {
                closeClient();
                connectedOnce = false;
            }
            doConnect();
        });
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Connects in the background unless already connected.
     *
     * @throws IllegalStateException before init
     */
    public void connect() {
        if (options == null) {
            throw new IllegalStateException("IMClient is not initialised");
        }
        executor.execute(() -> {
            stopped = false;
            doConnect();
        });
    }

    /**
     * Closes the connection in the background and stops reconnecting.
     */
    public void disconnect() {
        executor.execute(() -> {
            stopped = true;
            closeClient();
        });
    }

    /**
     * Publishes the message on its target's topic at the message's QoS. Returns the key of the
     * PublishMessageEvent that reports the outcome (FAIL at once when not connected).
     */
    public String publish(PushMessage pushMessage, boolean retained) {
        String key = "pub-" + publishCount.incrementAndGet();
        MqttAsyncClient current = client;
        if (current == null || !current.isConnected()) {
            postPublishResult(key, PublishMessageEvent.Result.FAIL);
            return key;
        }
        MqttMessage message = pushMessage.getMessage();
        message.setRetained(retained);
        try {
            current.publish(pushMessage.getTopic().getTopic(), message, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    postPublishResult(key, PublishMessageEvent.Result.SUCCESS);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ImLogger.d(TAG, "publish failed: " + exception);
                    postPublishResult(key, PublishMessageEvent.Result.FAIL);
                }
            });
        } catch (MqttException e) {
            ImLogger.d(TAG, "publish failed: " + e);
            postPublishResult(key, PublishMessageEvent.Result.FAIL);
        }
        return key;
    }

    private static void postPublishResult(String key, PublishMessageEvent.Result result) {
        EventBus.getDefault().post(new PublishMessageEvent(key, result));
    }

    // ---- on the connection thread ----

    private void doConnect() {
        MqttAsyncClient current = client;
        ConnectOptions connectOptions = options;
        if (stopped || connectOptions == null || current != null && current.isConnected()) {
            return;
        }
        closeClient();
        ServerUrlRequest.ServerInfo info;
        try {
            info = urlRequest.fetch(connectOptions);
        } catch (Exception e) {
            ImLogger.d(TAG, "broker address not fetched: " + e.getMessage());
            EventBus.getDefault().post(new ConnectEvent(ConnectResult.FAIL, Optional.absent(), connectedOnce));
            scheduleReconnect();
            return;
        }

        MqttAsyncClient mqttClient = null;
        try {
            mqttClient = new MqttAsyncClient(info.brokerUri, connectOptions.clientId, new MemoryPersistence());
            mqttClient.setCallback(new Callback(mqttClient));
            MqttConnectOptions mqttOptions = new MqttConnectOptions();
            mqttOptions.setUserName(connectOptions.username);
            if (connectOptions.password != null) {
                mqttOptions.setPassword(connectOptions.password.toCharArray());
            }
            mqttOptions.setKeepAliveInterval((int) connectOptions.keepAliveSeconds);
            mqttOptions.setConnectionTimeout((int) Math.max(1, connectOptions.connectTimeoutMillis / 1000));
            mqttOptions.setCleanSession(true);
            mqttClient.connect(mqttOptions).waitForCompletion(connectOptions.connectTimeoutMillis);
            // Messages may arrive as soon as a topic is subscribed, and their handling publishes
            // acknowledgements: the client is in place before the subscription.
            client = mqttClient;

            List<String> topics = new ArrayList<>();
            for (String topic : info.topics) {
                if (!config.topicFilter.filter(topic)) {
                    topics.add(topic);
                }
            }
            if (!topics.isEmpty()) {
                int[] qos = new int[topics.size()];
                Arrays.fill(qos, 1);
                mqttClient.subscribe(topics.toArray(new String[0]), qos)
                        .waitForCompletion(connectOptions.connectTimeoutMillis);
            }
        } catch (MqttException e) {
            ImLogger.d(TAG, "connect failed: " + e);
            if (mqttClient != null) {
                if (client == mqttClient) {
                    client = null;
                }
                close(mqttClient);
            }
            EventBus.getDefault().post(new ConnectEvent(ConnectResult.FAIL, Optional.of(e), connectedOnce));
            int reason = e.getReasonCode();
            if (reason != MqttException.REASON_CODE_FAILED_AUTHENTICATION
                    && reason != MqttException.REASON_CODE_NOT_AUTHORIZED) {
                scheduleReconnect();
            }
            return;
        } catch (IllegalArgumentException e) {
            // The fetched broker URI is not one Paho accepts.
            ImLogger.d(TAG, "connect failed: " + e);
            EventBus.getDefault().post(new ConnectEvent(ConnectResult.FAIL, Optional.absent(), connectedOnce));
            scheduleReconnect();
            return;
        }
        ImLogger.d(TAG, "connected to " + info.brokerUri + ", topics " + info.topics);
        EventBus.getDefault().post(new ConnectEvent(ConnectResult.SUCCESS, Optional.absent(), connectedOnce));
        connectedOnce = true;
        EventBus.getDefault().post(new ConnStateEvent(ConnStateEvent.State.CONNECTED));
    }

    private void scheduleReconnect() {
        ConnectOptions connectOptions = options;
        if (connectOptions != null) {
            executor.schedule(this::doConnect, connectOptions.reconnectDelayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Closes the current connection, if any, and reports DISCONNECTED when it was open.
     */
    private void closeClient() {
        MqttAsyncClient current = client;
        if (current == null) {
            return;
        }
        client = null;
        boolean wasConnected = current.isConnected();
        close(current);
        if (wasConnected) {
            EventBus.getDefault().post(new ConnStateEvent(ConnStateEvent.State.DISCONNECTED));
        }
    }

    private static void close(MqttAsyncClient mqttClient) {
        try {
            if (mqttClient.isConnected()) {
                mqttClient.disconnectForcibly(0, 1000);
            }
            mqttClient.close();
        } catch (MqttException e) {
            ImLogger.d(TAG, "close failed: " + e);
        }
    }

    private final class Callback implements MqttCallback {

        private final MqttAsyncClient owner;

        Callback(MqttAsyncClient owner) {
            this.owner = owner;
        }

        @Override
        public void connectionLost(Throwable cause) {
            ImLogger.d(TAG, "connection lost: " + cause);
            executor.execute(() -> {
                // A client already replaced or closed is not reconnected.
                if (client != owner) {
                    return;
                }
                client = null;
                close(owner);
                EventBus.getDefault().post(new ConnStateEvent(ConnStateEvent.State.CORRUPTED));
                // The first attempt follows at once; a failed one is retried after the delay.
                doConnect();
            });
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            MessageListener listener = messageListener;
            if (listener != null) {
                listener.onMessage(topic, new ReceivedMessage(new String(message.getPayload(), StandardCharsets.UTF_8)));
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }
}
