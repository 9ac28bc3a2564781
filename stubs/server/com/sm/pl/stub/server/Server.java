package com.sm.pl.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server: the app's REST gateway, H5 pages, uploads, the discovery file and the IM
 * broker, in memory on loopback. Requests are {"uid":..,"token":..,"params":{..}}, answers
 * {"code":..,"message":..,"data":..}. All state is guarded by this object's lock.
 */
public class Server {

    static final int S_OK = 0, F_UNKNOWN = 1, F_PERMISSION = 2, F_NOT_FOUND = 3, F_DUPLICATE = 4,
            F_FORBIDDEN = 5, F_BALANCE = 6, F_NEED_REG = 7;

    static final Gson GSON = new Gson();

    /** Paths answered without a signed-in session. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/login/sms", "/login/sms/check", "/login/register/check", "/login/register", "/login/pwd/set",
            "/login/pwd", "/login/sms/login", "/login/google", "/misc/version", "/misc/ip/country",
            "/misc/res/webp", "/misc/res/svga", "/misc/res/bubble", "/misc/res/mp4", "/misc/app/confs",
            "/misc/i18n", "/misc/banner/splash", "/file/get/token"));

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    /** A failed call: its code, message and optional data. */
    static class ApiError extends Exception {
        final int code;
        final Object data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One gateway call: the caller and its params. */
    static class Req {
        long uid;
        String token;
        JsonObject p = new JsonObject();
        Data.Account me;
        String ip;

        boolean has(String k) {
            return p.has(k) && !p.get(k).isJsonNull();
        }

        String s(String k) {
            return has(k) ? p.get(k).getAsString() : null;
        }

        long l(String k) {
            return has(k) ? p.get(k).getAsLong() : 0;
        }

        int i(String k) {
            return has(k) ? p.get(k).getAsInt() : 0;
        }

        boolean b(String k) {
            return has(k) && p.get(k).getAsBoolean();
        }

        double d(String k) {
            return has(k) ? p.get(k).getAsDouble() : 0;
        }

        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            if (has(k)) {
                for (JsonElement e : p.getAsJsonArray(k)) {
                    out.add(e.getAsString());
                }
            }
            return out;
        }
    }

    final Map<String, Handler> routes = new HashMap<>();
    final Data data = new Data(this);
    final Im im = new Im(this);
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(Server::daemon);
    final Accounts accounts = new Accounts(this);
    final Lives lives = new Lives(this);
    final Gifts gifts = new Gifts(this);
    final Pk pk = new Pk(this);
    final Guest guest = new Guest(this);
    final Blindbox blindbox = new Blindbox(this);
    final Wallet wallet = new Wallet(this);
    final Misc misc = new Misc(this);

    /** Paths whose answers are lost on the way back (see loseAnswers). */
    private final Set<String> lostAnswers = java.util.Collections.synchronizedSet(new HashSet<>());

    private HttpServer http;
    private ExecutorService httpPool;

    public Server() {
        accounts.routes();
        lives.routes();
        gifts.routes();
        pk.routes();
        guest.routes();
        blindbox.routes();
        wallet.routes();
        misc.routes();
    }

    // ---------------------------------------------------------------- public API for tests

    /** Starts the gateway and the broker on free loopback ports. */
    public synchronized Server start() throws IOException {
        im.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        httpPool = Executors.newCachedThreadPool(Server::daemon);
        http.setExecutor(httpPool);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            httpPool.shutdownNow();
        }
        timer.shutdownNow();
        im.stop();
    }

    /** The gateway address, e.g. http://127.0.0.1:41234 (BaseUrlRepo's gateway value). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The H5 base address (BaseUrlRepo's h5 value). */
    public String h5Url() {
        return baseUrl() + "/h5";
    }

    /** The gateway discovery file DnsFetcher reads: {"url":gateway,"h5Url":h5}. */
    public String discoveryUrl() {
        return baseUrl() + "/c.meta";
    }

    /** The MQTT broker, tcp://127.0.0.1:port. */
    public String brokerUrl() {
        return im.url();
    }

    /** The last SMS code sent to the phone, as the phone shows it, or null. */
    public synchronized String lastSmsCode(String countryCode, String phone) {
        Data.Sms sms = data.sms.get(Data.phoneKey(countryCode, phone));
        return sms == null ? null : sms.code;
    }

    /** A registered account with a phone and password; returns its uid. */
    public synchronized long createAccount(String name, String countryCode, String phone, String pwd) {
        Data.Account a = data.newAccount(name);
        a.countryCode = countryCode;
        a.phone = phone;
        a.pwd = pwd;
        return a.uid;
    }

    /** A registered account signed in with Google under this id token; returns its uid. */
    public synchronized long createGoogleAccount(String name, String idToken) {
        Data.Account a = data.newAccount(name);
        a.googleId = idToken;
        return a.uid;
    }

    /** Opens a public live for the account; returns the live id. */
    public synchronized long startLive(long uid, String title) {
        return lives.open(data.account(uid), "stream_" + uid + "_" + System.nanoTime(), title, null,
                new ArrayList<>(), false, 0, 0, null).liveId;
    }

    /** A host account whose live is on; returns its uid. */
    public synchronized long createLiveHost(String name, String country) {
        Data.Account a = data.newAccount(name);
        a.country = country;
        startLive(a.uid, name + "'s live");
        return a.uid;
    }

    /** Closes the account's live, if on. */
    public synchronized void stopLive(long uid) {
        Data.Live live = data.liveOf(uid);
        if (live != null) {
            lives.close(live);
        }
    }

    /** The live id of the account's live that is on, or 0. */
    public synchronized long liveIdOf(long uid) {
        Data.Live live = data.liveOf(uid);
        return live == null ? 0 : live.liveId;
    }

    /** Whether the account may not go live (prepare answers F_FORBIDDEN). */
    public synchronized void setForbidden(long uid, boolean forbidden) {
        data.account(uid).forbidden = forbidden;
    }

    /** What the host's app last said of its face in the picture (null before any face check). */
    public synchronized Boolean faceSeen(long uid) {
        return data.account(uid).face;
    }

    /** Whether an IM client of the user has ever subscribed to its live messages. */
    public synchronized boolean imListening(long uid) {
        return im.subscribed.contains("live/" + uid);
    }

    /** Whether the user may not chat in the live (muted by its host or an admin). */
    public synchronized boolean muted(long liveId, long uid) {
        Data.Live l = data.lives.get(liveId);
        return l != null && l.muted.contains(uid);
    }

    public synchronized long diamonds(long uid) {
        return data.account(uid).diamonds;
    }

    /** Ends the time of every store item the account owns, as if it had run out. */
    public synchronized void expireItems(long uid) {
        data.account(uid).items.replaceAll((id, expire) -> System.currentTimeMillis() - 1);
    }

    /** Whether the account follows the other. */
    public synchronized boolean follows(long uid, long other) {
        return data.account(uid).follows.contains(other);
    }

    /** The id of the latest blind box sent in the live (what its host is told over IM), or 0. */
    public synchronized long lastBlindbox(long liveId) {
        return blindbox.last(liveId);
    }

    /** The uid of the account with this phone, or 0. */
    public synchronized long uidOfPhone(String countryCode, String phone) {
        Data.Account a = data.byPhone(countryCode, phone);
        return a == null ? 0 : a.uid;
    }

    /** The bytes stored by an upload at this download URL, or null. */
    public synchronized byte[] uploaded(String downloadUrl) {
        return data.files.get(downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
    }

    /**
     * Shortens the timed phases (defaults: PK 300 s with a 60 s rush, PK summary 60 s, blind box
     * vote 30 s, guest silence 30 s), for tests that wait for them to end.
     */
    public synchronized void setDurations(long pkFightMillis, long pkSummaryMillis, long voteMillis, long guestSilenceMillis) {
        Pk.fightMillis = pkFightMillis;
        Pk.rushMillis = Math.min(60_000, pkFightMillis / 2);
        Pk.summaryMillis = pkSummaryMillis;
        Blindbox.voteMillis = voteMillis;
        Guest.silenceMillis = guestSilenceMillis;
    }

    /**
     * Calls to the path are still handled, but their answers are lost on the way back (HTTP 502),
     * as when the network drops after the request: for tests of the app's retries.
     */
    public void loseAnswers(String path, boolean lose) {
        if (lose) {
            lostAnswers.add(path);
        } else {
            lostAnswers.remove(path);
        }
    }

    /**
     * Calls a gateway path as the account, as its own app would (a second host or a viewer in a
     * test); returns the answer, {"code":..,"message":..,"data":..}.
     */
    public synchronized JsonObject callAs(long uid, String path, JsonObject params) {
        Req r = new Req();
        r.ip = "127.0.0.1";
        r.p = params;
        r.me = data.account(uid);
        try {
            return envelope(S_OK, "", Json.tree(routes.get(path).handle(r)));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), Json.tree(e.data));
        }
    }

    /** The host the account's pending PK invitation (or random match) went to, or 0. */
    public synchronized long pkInvitee(long uid) {
        return pk.invitee(uid);
    }

    /** The reasons the user gave in reports about the other user, oldest first. */
    public synchronized List<String> reportReasons(long from, long about) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : data.reports) {
            if (o.get("from").getAsLong() == from && o.get("id").getAsLong() == about) {
                out.add(o.has("reason") ? o.get("reason").getAsString() : "");
            }
        }
        return out;
    }

    /** Shortens the paid minute of per-minute lives (default 60 s), for tests of the next charge. */
    public synchronized void setPaidMinute(long millis) {
        Lives.minuteMillis = millis;
    }

    /** Publishes a newer release of the app whose APK is these bytes; the version check then offers it. */
    public synchronized void publishApk(String fileName, boolean force, String tips, byte[] apk) {
        misc.publishApk(fileName, force, tips, apk);
    }

    /** The anchors the user's app last reported as viewed. */
    public synchronized Set<Long> viewedAnchors(long uid) {
        return im.viewed(uid);
    }

    /** Withdraws the published release: the app is up to date again. */
    public synchronized void withdrawApk() {
        misc.withdrawApk();
    }

    /** What the discovery file tells: these addresses, null ones left out. */
    public synchronized void setDiscovery(String gateway, String h5) {
        misc.setDiscovery(gateway, h5);
    }

    /** Sends an official message (OFFICIAL) to the user's chat. */
    public void sendOfficial(long uid, String text) {
        sendOfficial(uid, text, null);
    }

    /** Sends an official message (OFFICIAL) with a link to the user's chat. */
    public void sendOfficial(long uid, String text, String deeplink) {
        synchronized (this) {
            im.chat(uid, "OFFICIAL", null, Json.o("text", text, "deeplink", deeplink));
        }
    }

    /** The reports filed about the user, each as "reason / remark". */
    public synchronized List<String> reportsAbout(long uid) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : data.reports) {
            if (o.get("id").getAsLong() == uid) {
                out.add((o.has("reason") ? o.get("reason").getAsString() : "") + " / "
                        + (o.has("remark") ? o.get("remark").getAsString() : ""));
            }
        }
        return out;
    }

    /** Puts the account at a place, as a check-in with a location does. */
    public synchronized void setLocation(long uid, String city, double lat, double lng) {
        Data.Account a = data.account(uid);
        a.city = city;
        a.lat = lat;
        a.lng = lng;
    }

    /**
     * Signs the account in as its own app would (a new session and IM password) and returns the
     * IM password, with which a test's MQTT client connects as that account.
     */
    public synchronized String signInIm(long uid) {
        return data.login(data.account(uid)).getAsJsonObject("imSettings").get("pwd").getAsString();
    }

    /** The hosts whose rooms the user last reported watching (AnchorViewRecorder), or none. */
    public synchronized Set<Long> watchedBy(long uid) {
        return new HashSet<>(im.watching.getOrDefault(uid, new HashSet<>()));
    }

    /** callAs with the params given as key/value pairs. */
    public JsonObject callAs(long uid, String path, Object... params) {
        return callAs(uid, path, Json.o(params));
    }

    /** Whether an IM client of the user is connected and reads the user's chat topic. */
    public synchronized boolean imOnline(long uid) {
        return im.online(uid);
    }

    /** Drops the user's IM connections, as a failing network would. */
    public synchronized void dropIm(long uid) {
        im.drop(uid);
    }

    /** Chat messages sent to the user that the user has not acknowledged yet. */
    public synchronized int pendingChats(long uid) {
        return im.pending(uid);
    }

    // ---------------------------------------------------------------- HTTP

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/h5") || path.startsWith("/res/") || path.startsWith("/files/")
                    || path.equals("/c.meta") || path.startsWith("/upload/")) {
                misc.serveRaw(ex, path, body);
                return;
            }
            JsonObject out;
            if (path.equals("/im/get/url2")) {
                out = brokerInfo(body);
            } else {
                out = call(path, body, ex.getRemoteAddress().getAddress().getHostAddress());
            }
            if (lostAnswers.contains(path)) {
                send(ex, 502, "text/plain", "bad gateway".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The IM client's broker request, {"username":uid,"clientId":..}: the broker URL and the
     * user's two topics, {"url":..,"topics":["live/{uid}","chat/{uid}"]}.
     */
    private synchronized JsonObject brokerInfo(byte[] body) {
        String username = null;
        if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject() && e.getAsJsonObject().has("username")) {
                username = e.getAsJsonObject().get("username").getAsString();
            }
        }
        Data.Account a = null;
        try {
            a = username == null ? null : data.account(Long.parseLong(username));
        } catch (NumberFormatException ignored) {
            // not a uid
        }
        if (a == null) {
            return envelope(F_PERMISSION, "unknown IM user", null);
        }
        JsonArray topics = new JsonArray();
        topics.add("live/" + a.uid);
        topics.add("chat/" + a.uid);
        return envelope(S_OK, "", Json.o("url", im.url(), "topics", topics));
    }

    private JsonObject call(String path, byte[] body, String ip) {
        Handler h = routes.get(path);
        if (h == null) {
            return envelope(F_NOT_FOUND, "no such path: " + path, null);
        }
        Req r = new Req();
        r.ip = ip;
        if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                r.uid = o.has("uid") && !o.get("uid").isJsonNull() ? o.get("uid").getAsLong() : 0;
                r.token = o.has("token") && !o.get("token").isJsonNull() ? o.get("token").getAsString() : null;
                if (o.has("params") && o.get("params").isJsonObject()) {
                    r.p = o.getAsJsonObject("params");
                }
            }
        }
        synchronized (this) {
            Data.Account a = data.accounts.get(r.uid);
            if (a != null && a.token != null && a.token.equals(r.token)) {
                r.me = a;
            }
            if (r.me == null && !OPEN.contains(path)) {
                return envelope(F_PERMISSION, "please sign in again", null);
            }
            try {
                return envelope(S_OK, "", Json.tree(h.handle(r)));
            } catch (ApiError e) {
                return envelope(e.code, e.getMessage(), Json.tree(e.data));
            }
        }
    }

    static JsonObject envelope(int code, String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    }

    /** Runs the task later under the server lock. */
    void later(long millis, Runnable task) {
        timer.schedule(() -> {
            synchronized (Server.this) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    /** An absolute URL for a catalogue path like "res/rose.png". */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return baseUrl() + "/" + path;
    }

    /** The page of a list that offset and limit select. */
    static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(0, r.i("offset"));
        int limit = r.i("limit") > 0 ? r.i("limit") : 20;
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    static JsonArray arr(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(Json.tree(o));
        }
        return a;
    }
}
