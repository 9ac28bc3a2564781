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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The other account's phone: signs in on the gateway with its password, connects to the broker
 * with the IM settings it gets, reads its chat topic and sends chat messages.
 */
public final class ImPeer implements AutoCloseable {

    public final long uid;
    private final Server server;
    private final String token;
    private final MqttClient client;
    private final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();
    /** How many of this account's own messages the server has taken (it answers each with the clientId). */
    public final AtomicInteger taken = new AtomicInteger();

    public ImPeer(Server server, String countryCode, String phone, String pwd) throws IOException, MqttException {
        this.server = server;
        JsonObject params = new JsonObject();
        params.addProperty("countryCode", countryCode);
        params.addProperty("phone", phone);
        params.addProperty("pwd", pwd);
        JsonObject login = post("/login/pwd", 0, null, params);
        token = login.get("token").getAsString();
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
        return post(path, uid, token, params);
    }

    private JsonObject post(String path, long uid, String token, JsonObject params) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("token", token);
        body.add("params", params);
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (answer.get("code").getAsInt() != 0) {
                throw new IOException(path + ": " + answer.get("message").getAsString());
            }
            return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
        }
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
