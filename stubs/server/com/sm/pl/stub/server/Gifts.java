package com.sm.pl.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sm.pl.stub.server.Server.ApiError;
import static com.sm.pl.stub.server.Server.Req;

/**
 * The stand-in server's gifts: the catalogue, bags, sending (diamonds move from sender to
 * receiver), and the ranks computed from the gift records.
 */
class Gifts {

    private final Server server;
    private final Data data;
    /** "from:loopId" to the number of sends in that combo. */
    private final Map<String, Integer> loops = new HashMap<>();
    /** "liveId:gid" to the number of lucky gifts of that kind sent in the live. */
    private final Map<String, Integer> luckySends = new HashMap<>();

    Gifts(Server server) {
        this.server = server;
        this.data = server.data;
    }

    void routes() {
        server.route("/gift/list", r -> {
            List<Object> main = new ArrayList<>();
            Map<String, List<Object>> others = new LinkedHashMap<>();
            for (JsonElement e : data.catArray("gifts")) {
                JsonObject g = view(e.getAsJsonObject(), 0);
                String category = e.getAsJsonObject().get("category").getAsString();
                if (category.equals("normal")) {
                    main.add(g);
                } else {
                    others.computeIfAbsent(category, k -> new ArrayList<>()).add(g);
                }
            }
            List<Object> categories = new ArrayList<>();
            for (Map.Entry<String, List<Object>> c : others.entrySet()) {
                categories.add(Json.o("category", c.getKey(), "gifts", c.getValue()));
            }
            return Json.o("account", Json.o("jewel", r.me.diamonds), "gifts", main, "otherCategories", categories);
        });
        server.route("/gift/list/bag", r -> {
            List<Object> bag = new ArrayList<>();
            for (Map.Entry<Long, Long> e : r.me.bag.entrySet()) {
                if (e.getValue() > 0) {
                    bag.add(view(gift(e.getKey()), e.getValue()));
                }
            }
            return Json.o("account", Json.o("jewel", r.me.diamonds), "gifts", bag);
        });
        server.route("/gift/send", r -> send(r, false));
        server.route("/gift/send/bag", r -> send(r, true));
        server.route("/gift/list/send/rank", r -> Server.page(rank(r, true), r));
        server.route("/gift/list/receive/rank", r -> Server.page(rank(r, false), r));
        server.route("/gift/list/receive/rank/with/self", r -> Json.o("ranks", Server.page(rank(r, false), r)));
        server.route("/gift/list/receive/summary", r -> {
            Map<Long, long[]> counts = new LinkedHashMap<>();
            for (Data.GiftRecord g : data.gifts) {
                if (g.to == r.l("userId") && g.gid != 0) {
                    counts.computeIfAbsent(g.gid, k -> new long[1])[0] += g.count;
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, long[]> e : counts.entrySet()) {
                JsonObject g = gift(e.getKey());
                out.add(Json.o("name", g.get("name"), "iconUrl", server.url(g.get("iconUrl").getAsString()),
                        "count", e.getValue()[0]));
            }
            return Server.page(out, r);
        });
        server.route("/gift/list/send/rank/in/bean/after/live", r -> {
            Map<Long, Long> sums = new LinkedHashMap<>();
            for (Data.GiftRecord g : data.gifts) {
                if (g.liveId == r.l("liveId")) {
                    sums.merge(g.from, g.diamonds, Long::sum);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : sorted(sums)) {
                out.add(Json.o("userBase", data.userBase(data.account(e.getKey())), "relation",
                        data.relation(r.me, e.getKey()), "count", e.getValue()));
            }
            return Server.page(out, r);
        });
    }

    JsonObject gift(long gid) {
        for (JsonElement e : data.catArray("gifts")) {
            if (e.getAsJsonObject().get("gid").getAsLong() == gid) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : data.catArray("blindbox_gifts")) {
            if (e.getAsJsonObject().get("gid").getAsLong() == gid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject view(JsonObject g, long count) {
        return Json.o("gid", g.get("gid"), "name", g.get("name"), "price", g.get("price"), "count", count,
                "tag", g.get("tag"), "iconUrl", server.url(g.get("iconUrl").getAsString()),
                "quicklySend", g.has("quicklySend") && g.get("quicklySend").getAsBoolean());
    }

    private Object send(Req r, boolean fromBag) throws ApiError {
        JsonObject g = gift(r.l("giftId"));
        long count = Math.max(1, r.l("count"));
        if (g == null) {
            throw new ApiError(Server.F_NOT_FOUND, "gift not found");
        }
        Data.Account to = data.need(r.l("toUserId"));
        if (to == r.me) {
            throw new ApiError(Server.F_UNKNOWN, "you cannot send a gift to yourself");
        }
        Data.Live l = r.l("liveId") == 0 ? null : data.onLive(r.l("liveId"));
        long value = g.get("price").getAsLong() * count;
        if (fromBag) {
            long have = r.me.bag.getOrDefault(g.get("gid").getAsLong(), 0L);
            if (have < count) {
                throw new ApiError(Server.F_BALANCE, "not enough gifts in your bag");
            }
            r.me.bag.put(g.get("gid").getAsLong(), have - count);
        } else {
            if (r.me.diamonds < value) {
                throw new ApiError(Server.F_BALANCE, "not enough diamonds");
            }
            r.me.diamonds -= value;
            to.diamonds += value;
            if (data.addExp(r.me, value)) {
                server.im.chat(r.me.uid, "USER_LEVEL_UP", null, Json.o("level", r.me.level));
            }
        }
        to.received += value;
        Data.GiftRecord rec = new Data.GiftRecord();
        rec.from = r.me.uid;
        rec.to = to.uid;
        rec.liveId = l == null ? 0 : l.liveId;
        rec.gid = g.get("gid").getAsLong();
        rec.name = g.get("name").getAsString();
        rec.icon = g.get("iconUrl").getAsString();
        rec.count = count;
        rec.diamonds = value;
        rec.time = System.currentTimeMillis();
        data.gifts.add(rec);
        if (l == null) {
            server.im.chat(to.uid, "USER_GIFT", r.me, Json.o("body", r.me.name + " sent you " + count + " " + rec.name,
                    "imageUrl", server.url(rec.icon)));
        } else {
            if (to.uid == l.hostUid) {
                l.diamonds += value;
            }
            int loop = r.has("loopId") ? loops.merge(r.me.uid + ":" + r.l("loopId"), 1, Integer::sum) : 1;
            JsonObject prize = luckyPrize(l, g, count);
            int luck = prize == null ? 0 : (int) (prize.get("price").getAsLong() / g.get("price").getAsLong());
            String text = "sent " + count + " " + rec.name;
            server.im.room(l, "LIVE_USER_GIFT", r.me, Json.o("text", text, "mHtml", Im.html(r.me.name, text),
                    "style", 0, "user", data.imUser(r.me), "count", count, "gid", rec.gid,
                    "iconUrl", server.url(rec.icon), "loopCount", loop, "loopId", r.l("loopId"),
                    "mp4Url", abs(g, "mp4Url"), "pub", true, "svgaUrl", abs(g, "svgaUrl"), "luck", luck,
                    "webpUrl", abs(g, "webpUrl"), "webpWidth", 0, "webpHeight", 0, "webpMillis", 0));
            if (prize != null) {
                r.me.bag.merge(prize.get("gid").getAsLong(), 1L, Long::sum);
                server.im.room(l, "LIVE_USER_GIFT_LUCK", r.me, Json.o("user", data.imUser(r.me), "gid", prize.get("gid"),
                        "iconUrl", server.url(prize.get("iconUrl").getAsString()), "count", 1, "luck", luck));
            }
            server.im.room(l, "LIVE_DIAMOND_CHANGE", null, Json.o("rank", hostRank(l), "diamondCount", l.diamonds));
            server.pk.gift(l, r.me, to, value);
        }
        return Json.o("account", Json.o("jewel", r.me.diamonds));
    }

    /**
     * A lucky gift (one with luckEvery) wins on every luckEvery-th one of its kind sent in the
     * live: the sender gets one prize gift in the bag. Returns the prize, or null.
     */
    private JsonObject luckyPrize(Data.Live l, JsonObject g, long count) {
        if (!g.has("luckEvery")) {
            return null;
        }
        int every = g.get("luckEvery").getAsInt();
        int before = luckySends.getOrDefault(l.liveId + ":" + g.get("gid").getAsLong(), 0);
        luckySends.put(l.liveId + ":" + g.get("gid").getAsLong(), before + (int) count);
        return (before + count) / every > before / every ? gift(g.get("prize").getAsLong()) : null;
    }

    private String abs(JsonObject g, String k) {
        return g.has(k) ? server.url(g.get(k).getAsString()) : null;
    }

    /** The host's place among today's receivers. */
    private int hostRank(Data.Live l) {
        Map<Long, Long> sums = new HashMap<>();
        long from = since("DAILY");
        for (Data.GiftRecord g : data.gifts) {
            if (g.time >= from) {
                sums.merge(g.to, g.diamonds, Long::sum);
            }
        }
        int rank = 1;
        for (Map.Entry<Long, Long> e : sorted(sums)) {
            if (e.getKey() == l.hostUid) {
                return rank;
            }
            rank++;
        }
        return 0;
    }

    /** Diamonds the viewer has sent in the live. */
    long sentIn(long liveId, long uid) {
        long n = 0;
        for (Data.GiftRecord g : data.gifts) {
            if (g.liveId == liveId && g.from == uid) {
                n += g.diamonds;
            }
        }
        return n;
    }

    static long since(String period) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (period == null) {
            return 0;
        }
        switch (period) {
            case "HALF_HOURLY":
                c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) < 30 ? 0 : 30);
                return c.getTimeInMillis();
            case "WEEKLY":
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if (c.getTimeInMillis() > System.currentTimeMillis()) {
                    c.add(Calendar.DAY_OF_MONTH, -7);
                }
                break;
            case "MONTHLY":
                c.set(Calendar.DAY_OF_MONTH, 1);
                break;
            default:
                break;
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    private static List<Map.Entry<Long, Long>> sorted(Map<Long, Long> sums) {
        List<Map.Entry<Long, Long>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    /**
     * Senders (send) or receivers of the period, optionally in one live or to one host (liveId
     * holds either) and from one country (target).
     */
    private List<Object> rank(Req r, boolean send) {
        long from = since(r.s("period"));
        String country = r.s("target");
        long scope = r.l("liveId");
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Data.GiftRecord g : data.gifts) {
            // scoped to a host (or a live), the rank is of those who gave to it
            long who = send || scope != 0 ? g.from : g.to;
            if (g.time < from || (scope != 0 && g.liveId != scope && g.to != scope)) {
                continue;
            }
            if (country != null && !country.isEmpty() && !country.equalsIgnoreCase(data.account(who).country)) {
                continue;
            }
            sums.merge(who, g.diamonds, Long::sum);
        }
        List<Object> out = new ArrayList<>();
        long previous = -1;
        for (Map.Entry<Long, Long> e : sorted(sums)) {
            Data.Account a = data.account(e.getKey());
            Data.Live l = data.liveOf(a.uid);
            out.add(Json.o("user", data.userBase(a), "live", l == null ? null : data.live(l),
                    "relation", data.relation(r.me, a.uid), "count", e.getValue(),
                    "lagBehind", previous < 0 ? 0 : previous - e.getValue()));
            previous = e.getValue();
        }
        return out;
    }
}
