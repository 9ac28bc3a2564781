package com.sm.pl.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's state: accounts, lives, gift records, SMS codes, uploads and the
 * catalogues read from the data files beside it; plus the JSON views of users and lives that
 * the app's models read.
 */
class Data {

    /** Where the catalogues lie: on the class path, or under the project dir. */
    private static final String RES = "/com/sm/pl/stub/server/data/";
    private static final String DIR = "stubs/server/com/sm/pl/stub/server/data/";

    static class Account {
        long uid, shortId;
        String name, avatar, gender = "male", country, countryCode, phone, pwd, googleId, bio = "";
        long birthday;
        List<String> covers = new ArrayList<>();
        long diamonds, spent, received;
        String token, imPwd;
        boolean forbidden, charged;
        Boolean face;
        long created;
        Set<Long> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>();
        /** Store item id to expiry time. */
        Map<Integer, Long> items = new LinkedHashMap<>();
        int car, headwear, bubble;
        String vip;
        long vipExpire;
        int recommendCards;
        /** Bag gift id to count. */
        Map<Long, Long> bag = new LinkedHashMap<>();
        List<JsonObject> feedbacks = new ArrayList<>();
        String city;
        double lat, lng;
        int level = 1;
    }

    static class Live {
        long liveId, hostUid;
        String streamName, title, cover, passphrase;
        List<String> tags = new ArrayList<>();
        boolean secret, remindFans;
        long price, priceInPeriod, start, stop, diamonds, newFans;
        Set<Long> audience = new LinkedHashSet<>(), viewers = new LinkedHashSet<>(), admins = new LinkedHashSet<>(),
                kicked = new LinkedHashSet<>(), muted = new LinkedHashSet<>();
        /** Viewer uid to the ticket the viewer paid or unlocked. */
        Map<Long, String> tickets = new HashMap<>();
        /** Viewer uid to the time the next per-minute charge is due. */
        Map<Long, Long> minutePaid = new HashMap<>();
    }

    static class GiftRecord {
        long from, to, liveId, gid, count, diamonds, time;
        String name, icon;
    }

    static class Sms {
        String code;
        long time;
        boolean checked;
    }

    private final Server server;
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<Long, Live> lives = new LinkedHashMap<>();
    final List<GiftRecord> gifts = new ArrayList<>();
    final Map<String, Sms> sms = new HashMap<>();
    /** Register token to the phone key or "google:" + id it registers. */
    final Map<String, String> registerTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    private long nextUid = 10001, nextLive = 501;

    Data(Server server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- catalogues

    private final Map<String, JsonElement> catalogues = new HashMap<>();

    /** The data file name.json, read once. */
    synchronized JsonElement cat(String name) {
        JsonElement e = catalogues.get(name);
        if (e != null) {
            return e;
        }
        try {
            InputStream in = Data.class.getResourceAsStream(RES + name + ".json");
            if (in == null) {
                in = Files.newInputStream(new File(DIR + name + ".json").toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                e = JsonParser.parseReader(reader);
            }
        } catch (Exception ex) {
            throw new IllegalStateException("stand-in server: cannot read data file " + name + ".json", ex);
        }
        catalogues.put(name, e);
        return e;
    }

    JsonArray catArray(String name) {
        return cat(name).getAsJsonArray();
    }

    JsonObject catObject(String name) {
        return cat(name).getAsJsonObject();
    }

    /** A deep copy of a catalogue element with every "...Url"/"icon"/"svga" path made absolute. */
    JsonElement abs(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(abs(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{h5}")) {
            return new com.google.gson.JsonPrimitive(e.getAsString().replace("{h5}", server.h5Url()));
        }
        if (!e.isJsonObject()) {
            return e.deepCopy();
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            String k = en.getKey();
            JsonElement v = en.getValue();
            boolean link = k.endsWith("Url") || k.equals("icon") || k.equals("svga") || k.equals("imgUrl")
                    || k.endsWith("Shoulder") || k.equals("flag");
            if (link && v.isJsonPrimitive()) {
                o.addProperty(k, server.url(v.getAsString()));
            } else {
                o.add(k, abs(v));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- accounts

    Account newAccount(String name) {
        Account a = new Account();
        a.uid = nextUid++;
        a.shortId = 100000 + a.uid % 100000;
        a.name = name;
        a.avatar = "res/avatar_" + a.uid + ".png";
        a.country = "Indonesia";
        a.created = System.currentTimeMillis();
        accounts.put(a.uid, a);
        return a;
    }

    Account account(long uid) {
        return accounts.get(uid);
    }

    Account need(long uid) throws Server.ApiError {
        Account a = accounts.get(uid);
        if (a == null) {
            throw new Server.ApiError(Server.F_NOT_FOUND, "user not found");
        }
        return a;
    }

    Account byPhone(String countryCode, String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone) && String.valueOf(countryCode).equals(a.countryCode)) {
                return a;
            }
        }
        return null;
    }

    static String phoneKey(String countryCode, String phone) {
        return countryCode + " " + phone;
    }

    /** Signs the account in: a new session token and IM password. */
    JsonObject login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.imPwd = UUID.randomUUID().toString().replace("-", "");
        return Json.o("token", a.token, "fullUser", userFull(a),
                "imSettings", Json.o("id", a.uid, "username", String.valueOf(a.uid), "pwd", a.imPwd,
                        "clientId", "pl_" + a.uid + "_" + a.token.substring(0, 8)),
                "checkin", new JsonObject());
    }

    static long levelExp(int level) {
        return 100L * (level - 1) * (level - 1);
    }

    /** Adds experience; true when the level went up. */
    boolean addExp(Account a, long diamonds) {
        a.spent += diamonds;
        int level = a.level;
        while (a.spent >= levelExp(level + 1)) {
            level++;
        }
        boolean up = level > a.level;
        a.level = level;
        return up;
    }

    String vipOf(Account a) {
        return a.vip != null && a.vipExpire > System.currentTimeMillis() ? a.vip : null;
    }

    JsonObject storeItem(int id) {
        for (String kind : new String[]{"headwear", "car", "bubble"}) {
            for (JsonElement e : catObject("store").getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private String itemField(Account a, int id, String field) {
        Long expire = a.items.get(id);
        JsonObject item = storeItem(id);
        if (id == 0 || expire == null || expire < System.currentTimeMillis() || item == null || !item.has(field)) {
            return null;
        }
        return server.url(item.get(field).getAsString());
    }

    // ---------------------------------------------------------------- lives

    Live newLive(Account host) {
        Live l = new Live();
        l.liveId = nextLive++;
        l.hostUid = host.uid;
        l.start = System.currentTimeMillis();
        lives.put(l.liveId, l);
        return l;
    }

    /** The account's live that is on, or null. */
    Live liveOf(long uid) {
        for (Live l : lives.values()) {
            if (l.hostUid == uid && l.stop == 0) {
                return l;
            }
        }
        return null;
    }

    Live live(long liveId) throws Server.ApiError {
        Live l = lives.get(liveId);
        if (l == null) {
            throw new Server.ApiError(Server.F_NOT_FOUND, "live not found");
        }
        return l;
    }

    /** A live that is on. */
    Live onLive(long liveId) throws Server.ApiError {
        Live l = live(liveId);
        if (l.stop > 0) {
            throw new Server.ApiError(Server.F_NOT_FOUND, "the live is over");
        }
        return l;
    }

    /** The lives that are on, most recent first. */
    List<Live> onLives() {
        List<Live> out = new ArrayList<>();
        for (Live l : lives.values()) {
            if (l.stop == 0) {
                out.add(0, l);
            }
        }
        return out;
    }

    long fans(long uid) {
        long n = 0;
        for (Account a : accounts.values()) {
            if (a.follows.contains(uid)) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- views

    JsonObject userBase(Account a) {
        String vip = vipOf(a);
        return Json.o("uid", a.uid, "shortId", a.shortId, "name", a.name, "head", server.url(a.avatar),
                "headbox", itemField(a, a.headwear, "icon"), "gender", a.gender, "country", a.country,
                "level", a.level, "levelIcon", server.url("res/level_" + a.level + ".png"),
                "vipLevel", vip, "vipLevelIcon", vip == null ? null : server.url("res/" + vip + ".png"),
                "leftShoulder", itemField(a, a.headwear, "leftShoulder"),
                "rightShoulder", itemField(a, a.headwear, "rightShoulder"), "vip", vip);
    }

    JsonObject userDetail(Account a) {
        return Json.o("bio", a.bio, "age", age(a), "covers", abs(Server.GSON.toJsonTree(a.covers)));
    }

    JsonObject userFull(Account a) {
        return Json.o("user", userBase(a), "userDetail", userDetail(a), "userPrivacy", Json.o("birthday", a.birthday));
    }

    static int age(Account a) {
        if (a.birthday == 0) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - a.birthday) / (365.25 * 24 * 3600 * 1000));
    }

    JsonObject relation(Account me, long other) {
        return Json.o("follow", me != null && me.follows.contains(other), "black", me != null && me.blacks.contains(other));
    }

    /** Live model; a finished live counts everyone who watched it. */
    JsonObject live(Live l) {
        Account host = accounts.get(l.hostUid);
        JsonArray tags = new JsonArray();
        for (String t : l.tags) {
            tags.add(server.url("res/tag_" + t.replaceAll("\\W", "_").toLowerCase() + ".png"));
        }
        return Json.o("liveId", l.liveId, "title", l.title, "cover", server.url(l.cover == null ? host.avatar : l.cover),
                "pullUrls", Server.arr(java.util.Collections.singletonList(server.baseUrl() + "/stream/" + l.streamName)),
                "audienceCount", l.stop > 0 ? l.viewers.size() : l.audience.size(), "diamondSum", l.diamonds, "tagUrlList", tags,
                "hot", l.diamonds >= 1000 || l.audience.size() >= 10, "pk", server.pk.of(l.liveId) != null,
                "secret", l.secret, "price", l.price, "priceInPeriod", l.priceInPeriod,
                "passphrase", l.passphrase != null && !l.passphrase.isEmpty());
    }

    JsonObject liveDetail(Live l) {
        return Json.o("startTime", l.start, "stopTime", l.stop, "newFansCount", l.newFans, "adminLimit", 5);
    }

    JsonObject anchor(Live l, Account me) {
        Account host = accounts.get(l.hostUid);
        return Json.o("userBase", userBase(host), "live", live(l), "relation", relation(me, host.uid));
    }

    /** LiveUser model: {user, relation, live}. */
    JsonObject liveUser(Account a, Account me) {
        Live l = liveOf(a.uid);
        return Json.o("user", userBase(a), "relation", relation(me, a.uid), "live", l == null ? null : live(l));
    }

    /** The IM payloads' LiveUser: {uid, shortId, name, head, headbox, labelUrlList}. */
    JsonObject imUser(Account a) {
        JsonArray labels = new JsonArray();
        labels.add(server.url("res/level_" + a.level + ".png"));
        if (vipOf(a) != null) {
            labels.add(server.url("res/" + vipOf(a) + ".png"));
        }
        return Json.o("uid", a.uid, "shortId", a.shortId, "name", a.name, "head", server.url(a.avatar),
                "headbox", itemField(a, a.headwear, "icon"), "labelUrlList", labels);
    }

    /** The IM wrapper's ChatUser: {id, name, avatar, gender, labels}. */
    JsonObject chatUser(Account a) {
        return Json.o("id", a.uid, "name", a.name, "avatar", server.url(a.avatar), "gender", a.gender,
                "labels", imUser(a).get("labelUrlList"));
    }

    String carSvga(Account a) {
        return itemField(a, a.car, "svga");
    }
}
