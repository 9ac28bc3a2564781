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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The other account's phone: signs in on the gateway with its password, connects to the broker
 * with the IM settings it gets, reads its chat topic and sends chat messages.
 */
public final class ImPeer implements AutoCloseable {

    public final long uid;
    private final Server server;
    private final MqttClient client;
    private final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();
    /** How many of this account's own messages the server has taken (it answers each with the clientId). */
    public final AtomicInteger taken = new AtomicInteger();

    public ImPeer(Server server, String countryCode, String phone, String pwd) throws IOException, MqttException {
        this.server = server;
        JsonObject login = server.callAs(0, "/login/pwd", "countryCode", countryCode, "phone", phone, "pwd", pwd)
                .getAsJsonObject("data");
        JsonObject im = login.getAsJsonObject("imSettings");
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
            } else if (o.has("clientId")) {
                taken.incrementAndGet();
            }
        });
    }

    /** A gateway call as this account; returns its data, or throws on a failed answer. */
    public JsonObject call(String path, JsonObject params) throws IOException {
        JsonObject answer = server.callAs(uid, path, params);
        if (answer.get("code").getAsInt() != 0) {
            throw new IOException(path + ": " + answer.get("message").getAsString());
        }
        return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
    }

    /** The next chat message that reached this account (acknowledged), or null. */
    public JsonObject poll() {
        return inbox.poll();
    }

    public void sendText(long to, String text) throws MqttException {
        send(to, "body", text);
    }

    public void sendImage(long to, String url) throws MqttException {
        send(to, "imageUrl", url);
    }

    private void send(long to, String key, String value) throws MqttException {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        client.publish("chat/" + uid + "/" + to, o.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    @Override
    public void close() throws MqttException {
        client.disconnectForcibly(0, 1000);
        client.close();
    }
}
