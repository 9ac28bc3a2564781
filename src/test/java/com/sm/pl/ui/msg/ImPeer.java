package com.sm.pl.ui.msg;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sm.pl.stub.server.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The other account's phone: signs in on the gateway with its password, connects to the broker
 * with the IM settings it gets, reads its chat topic and sends chat messages.
 */
final class ImPeer implements AutoCloseable {

    final long uid;
    private final MqttClient client;
    private final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();

    ImPeer(Server server, String countryCode, String phone, String pwd) throws IOException, MqttException {
        JsonObject params = new JsonObject();
        params.addProperty("countryCode", countryCode);
        params.addProperty("phone", phone);
        params.addProperty("pwd", pwd);
        JsonObject body = new JsonObject();
        body.add("params", params);
        Request request = new Request.Builder().url(server.baseUrl() + "/login/pwd")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        JsonObject im;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            im = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("imSettings");
        }
        uid = im.get("id").getAsLong();
        client = new MqttClient(server.brokerUrl(), im.get("clientId").getAsString(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(im.get("username").getAsString());
        options.setPassword(im.get("pwd").getAsString().toCharArray());
        client.connect(options);
        client.subscribe("chat/" + uid, 1, (topic, message) -> {
            JsonObject o = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (o.has("msgId")) {
                inbox.add(o);
                client.publish("user/" + uid + "/" + uid, o.get("msgId").getAsString().getBytes(StandardCharsets.UTF_8), 1, false);
            }
        });
    }

    /** The next chat message that reaches this account (acknowledged), within 10 s. */
    JsonObject next() throws InterruptedException {
        JsonObject o = inbox.poll(10, TimeUnit.SECONDS);
        if (o == null) {
            throw new AssertionError("no chat message reached " + uid);
        }
        return o;
    }

    boolean nothingWithin(long millis) throws InterruptedException {
        return inbox.poll(millis, TimeUnit.MILLISECONDS) == null;
    }

    void sendText(long to, String text) throws MqttException {
        JsonObject o = new JsonObject();
        o.addProperty("body", text);
        client.publish("chat/" + uid + "/" + to, o.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    @Override
    public void close() throws MqttException {
        client.disconnectForcibly(0, 1000);
        client.close();
    }
}
