package com.sm.pl.im.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sm.im.client.ClientConfig;
import com.sm.im.client.ConnectOptions;
import com.sm.im.client.IMClient;
import com.sm.im.client.ServerUrlRequest;
import com.sm.im.model.PushMessage;
import com.sm.im.model.Qos;
import com.sm.im.model.topic.base.Topic;
import com.sm.pl.data.model.IMSettings;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.repository.IMSettingsRepo;
import com.sm.pl.util.Logger;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Static entry points to the IMClient singleton.
 */
public class IMConnector {

    public static void start() {
        try {
            IMClient.getInstance().connect();
        } catch (Exception e) {
            Logger.d("IMClient", e.getMessage());
        }
    }

    /**
     * Closes the connection of the signed-out user; nothing reconnects until the next init.
     */
    public static void stop() {
        IMClient.getInstance().disconnect();
    }

    public static String sendMessage(Topic target, String content) {
        // By default messages are not retained and use EXACTLY_ONCE.
        return sendPayload(target, content, false, Qos.EXACTLY_ONCE);
    }

    private static ServerUrlRequest buildUrlRequest() {
        ServerUrlRequest urlRequest = new ServerUrlRequest(BaseUrlManager.getBaseUrl() + "/im/get/url2");
        urlRequest.setRetryCount(3);
        return urlRequest;
    }

    private static ConnectOptions buildConnectOptions(IMSettings settings) {
        ConnectOptions options = new ConnectOptions(
                settings.getUsername(), settings.getPwd(), settings.getClientId()
        );
        options.setKeepAliveInterval(5L);
        options.setConnectTimeout(15000L);
        options.setReconnectDelay(10000L);
        return options;
    }

    private static ClientConfig buildClientConfig() {
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.setTopicFilter(topic -> false);
        return clientConfig;
    }

    /**
     * Without saved settings, neither the client nor the listener is set up. The listener is
     * attached only after init.
     */
    public static void init(Context context) {
        IMSettings imSettings = new IMSettingsRepo().load();
        if (imSettings != null) {
            IMClient
                    .getInstance()
                    .init(
                            context.getApplicationContext(),
                            buildUrlRequest(),
                            buildConnectOptions(imSettings),
                            buildClientConfig()
                    );
            IMClient.getInstance()
                    .setMessageListener(new MessageHandler());
        }
    }

    /**
     * Returns null when the target is null, the message is empty, or publishing throws. Otherwise
     * it returns publish's result.
     */
    public static String sendPayload(Topic target, String msg, boolean retained, Qos qos) {
        if (target == null || TextUtils.isEmpty(msg)) {
            return null;
        }
        MqttMessage imMsg = new MqttMessage(msg.getBytes());
        // Passes the Qos ordinal, so reordering the Qos constants changes the value sent.
        imMsg.setQos(qos.ordinal());
        PushMessage pushMsg = new PushMessage(target, imMsg);
        try {
            Logger.d("IMClient", "send msg:" + new Gson().toJson(pushMsg));
            return IMClient.getInstance()
                    .publish(pushMsg, retained);
        } catch (Exception e) {
            Logger.d("IMClient", e.getMessage());
        }
        return null;
    }
}
