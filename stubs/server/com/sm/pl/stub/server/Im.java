package com.sm.pl.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server's IM side: a Moquette MQTT broker on loopback. Clients sign in with the
 * IMSettings a login hands out (username = uid, password = the IM password). Each user reads
 * two topics: live room messages on "live/{uid}" and chat messages on "chat/{uid}". Clients
 * publish live text to "live/{from}/{host}", chat to "chat/{from}/{to}" and acks/reports to
 * "user/{uid}/{uid}"; the server relays them.
 */
class Im {

    /** The official account, sender of notices (the app's conversation 10000). */
    static final long OFFICIAL_UID = 10000;

    private final Server server;
    private io.moquette.broker.Server broker;
    private final ExecutorService out = Executors.newSingleThreadExecutor(Server::daemon);
    private long nextMsg = 1;
    /** Viewer uid to the hosts whose rooms the viewer keeps in a floating window. */
    final Map<Long, Set<Long>> watching = new HashMap<>();
    /** Connected clients that read their chat topic: client id to uid. */
    private final Map<String, Long> online = new HashMap<>();
    /** The topics clients have subscribed to. */
    final Set<String> subscribed = new java.util.HashSet<>();
    /** Chat messages not yet acknowledged: uid to msgId to message. */
    private final Map<Long, Map<String, String>> unacked = new HashMap<>();

    Im(Server server) {
        this.server = server;
    }

    void start() throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "0");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("netty.mqtt.message_size", "65536");
        IAuthenticator auth = (clientId, username, password) -> {
            synchronized (server) {
                Data.Account a = account(username);
                return a != null && a.imPwd != null && password != null
                        && a.imPwd.equals(new String(password, StandardCharsets.UTF_8));
            }
        };
        IAuthorizatorPolicy policy = new IAuthorizatorPolicy() {
            @Override
            public boolean canWrite(Topic topic, String user, String client) {
                String t = topic.toString();
                return t.startsWith("live/" + user + "/") || t.startsWith("chat/" + user + "/")
                        || t.equals("user/" + user + "/" + user);
            }

            @Override
            public boolean canRead(Topic topic, String user, String client) {
                String t = topic.toString();
                return t.equals("live/" + user) || t.equals("chat/" + user);
            }
        };
        List<InterceptHandler> handlers = Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "stand-in-server";
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                String body = msg.getPayload().toString(StandardCharsets.UTF_8);
                synchronized (server) {
                    try {
                        received(msg.getTopicName(), msg.getClientID(), body);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage msg) {
                synchronized (server) {
                    subscribed.add(msg.getTopicFilter());
                    Data.Account a = account(msg.getUsername());
                    if (a != null && ("chat/" + a.uid).equals(msg.getTopicFilter())) {
                        online.put(msg.getClientID(), a.uid);
                    }
                    redeliver(msg.getTopicFilter());
                }
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                synchronized (server) {
                    online.remove(msg.getClientID());
                }
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                synchronized (server) {
                    online.remove(msg.getClientID());
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }
        });
        broker = new io.moquette.broker.Server();
        broker.startServer(new MemoryConfig(p), handlers, null, auth, policy);
    }

    void stop() {
        if (broker != null) {
            broker.stopServer();
        }
        out.shutdownNow();
    }

    String url() {
        return "tcp://127.0.0.1:" + broker.getPort();
    }

    private Data.Account account(String uid) {
        try {
            return server.data.account(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- sending

    private JsonObject wrap(String type, long anchorUid, Data.Account user, Object payload) {
        return Json.o("msgId", "m" + (nextMsg++), "payloadType", type, "anchorUid", anchorUid,
                "time", System.currentTimeMillis(), "user", user == null ? null : server.data.chatUser(user),
                "payload", payload);
    }

    /**
     * Sent at most once: this broker version kills a session loop when a client's PUBACK for a
     * QoS 1 delivery arrives after its DISCONNECT, leaving every later client on that loop
     * unconnected. Loopback needs no retries, and chat messages are kept until the app acks them.
     */
    private void publish(String topic, String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        out.submit(() -> {
            try {
                broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                        .qos(MqttQoS.AT_MOST_ONCE).payload(Unpooled.copiedBuffer(bytes)).build(), "stand-in-server");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    /** A live message to one user, about the room of anchorUid. */
    void toUser(long uid, String type, long anchorUid, Data.Account user, Object payload) {
        publish("live/" + uid, wrap(type, anchorUid, user, payload).toString());
    }

    /** A live message to everybody in the room: host, audience and floating-window viewers. */
    void room(Data.Live l, String type, Data.Account user, Object payload) {
        String json = wrap(type, l.hostUid, user, payload).toString();
        for (long uid : members(l)) {
            publish("live/" + uid, json);
        }
    }

    /** The anchors the user last reported having viewed (AnchorViewRecorder). */
    Set<Long> viewed(long uid) {
        return new LinkedHashSet<>(watching.getOrDefault(uid, new LinkedHashSet<>()));
    }

    Set<Long> members(Data.Live l) {
        Set<Long> to = new LinkedHashSet<>();
        to.add(l.hostUid);
        to.addAll(l.audience);
        for (Map.Entry<Long, Set<Long>> e : watching.entrySet()) {
            if (e.getValue().contains(l.hostUid)) {
                to.add(e.getKey());
            }
        }
        return to;
    }

    /**
     * A chat message to the user; kept until the user acknowledges its msgId. Without a sender
     * it comes from the official account.
     */
    void chat(long uid, String type, Data.Account from, Object payload) {
        JsonObject msg = wrap(type, 0, from, payload);
        if (from == null) {
            msg.add("user", Json.o("id", OFFICIAL_UID, "name", "Official"));
        }
        String json = msg.toString();
        unacked.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(msg.get("msgId").getAsString(), json);
        publish("chat/" + uid, json);
    }

    /** Closes the user's connections, as a failing network would. */
    void drop(long uid) {
        for (Map.Entry<String, Long> e : new HashMap<>(online).entrySet()) {
            if (e.getValue() == uid) {
                online.remove(e.getKey());
                broker.disconnectClient(e.getKey());
            }
        }
    }

    boolean online(long uid) {
        return online.containsValue(uid);
    }

    int pending(long uid) {
        return unacked.containsKey(uid) ? unacked.get(uid).size() : 0;
    }

    private void redeliver(String topicFilter) {
        if (topicFilter != null && topicFilter.startsWith("chat/")) {
            Data.Account a = account(topicFilter.substring(5));
            if (a != null && unacked.containsKey(a.uid)) {
                for (String json : unacked.get(a.uid).values()) {
                    publish(topicFilter, json);
                }
            }
        }
    }

    // ---------------------------------------------------------------- receiving

    private void received(String topic, String clientId, String body) {
        String[] t = topic.split("/");
        if (t.length != 3) {
            return;
        }
        Data.Account from = account(t[1]);
        if (from == null) {
            return;
        }
        JsonObject o = null;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) {
                o = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // a plain-text ack
        }
        switch (t[0]) {
            case "live":
                liveText(from, account(t[2]), o);
                break;
            case "chat":
                chatText(from, account(t[2]), o, clientId);
                break;
            case "user":
                if (o != null && o.has("anchorUids")) {
                    Set<Long> hosts = new LinkedHashSet<>();
                    for (JsonElement e : o.getAsJsonArray("anchorUids")) {
                        hosts.add(e.getAsLong());
                    }
                    watching.put(from.uid, hosts);
                } else if (unacked.containsKey(from.uid)) {
                    unacked.get(from.uid).remove(body.trim());
                }
                break;
            default:
                break;
        }
    }

    private void liveText(Data.Account from, Data.Account host, JsonObject o) {
        Data.Live l = host == null ? null : server.data.liveOf(host.uid);
        if (l == null || o == null || !o.has("body")) {
            return;
        }
        if (l.muted.contains(from.uid) || l.kicked.contains(from.uid)) {
            toUser(from.uid, "LIVE_WARN", l.hostUid, null, Json.o("text", "You are not allowed to speak in this live",
                    "textI18n", "TEXT_LIVE_FORBIDDEN"));
            return;
        }
        String text = o.get("body").getAsString();
        room(l, "LIVE_USER_CHAT", from, Json.o("text", text, "mHtml", html(from.name, text),
                "style", 0, "user", server.data.imUser(from)));
    }

    static String html(String name, String text) {
        return "<font color=\"#FFD25F\">" + esc(name) + ": </font>" + esc(text);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void chatText(Data.Account from, Data.Account to, JsonObject o, String clientId) {
        if (to == null || o == null) {
            return;
        }
        String key = o.has("clientId") ? o.get("clientId").getAsString() : clientId;
        publish("chat/" + from.uid, Json.o("clientId", key).toString());
        if (to.blacks.contains(from.uid)) {
            return;
        }
        boolean image = o.has("imageUrl") && !o.get("imageUrl").isJsonNull();
        chat(to.uid, image ? "USER_IMG" : "USER_TEXT", from, o);
    }
}
