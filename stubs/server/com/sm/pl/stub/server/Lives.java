package com.sm.pl.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.sm.pl.stub.server.Server.ApiError;
import static com.sm.pl.stub.server.Server.Req;

/**
 * The stand-in server's lives: prepare, on and off, entry with tickets, passphrases and
 * per-minute prices, audiences, admins, kick and forbid, the private switch and its income,
 * recommend cards, and the home lists made from the lives that are on.
 */
class Lives {

    private static final long DAY = 24 * 3600 * 1000L;
    /** How long one paid minute of a per-minute live lasts. */
    static long minuteMillis = 60_000;

    private final Server server;
    private final Data data;

    Lives(Server server) {
        this.server = server;
        this.data = server.data;
    }

    void routes() {
        server.route("/main/list/follow", r -> anchors(r, l -> r.me.follows.contains(l.hostUid), null));
        server.route("/main/list/new", r -> anchors(r, l -> true, null));
        server.route("/main/list/hot", r -> Json.o("banners", data.abs(data.catObject("misc").getAsJsonObject("banners").get("hot")),
                "anchors", anchors(r, l -> true, hot())));
        server.route("/main/recommend/user/popular", r -> anchors(r, l -> true, hot()));
        server.route("/main/recommend/user/search", r -> anchors(r, l -> true, hot()));
        server.route("/main/recommend/user/follow", r -> anchors(r, l -> !r.me.follows.contains(l.hostUid), hot()));
        server.route("/main/list/risingStar", r -> anchors(r,
                l -> data.account(l.hostUid).created > System.currentTimeMillis() - 7 * DAY, null));
        server.route("/main/list/country", r -> data.abs(data.cat("countries")));
        server.route("/main/list/anchorByCountry", r -> {
            String name = countryName(r.s("countryCode"));
            return anchors(r, l -> name.equalsIgnoreCase(data.account(l.hostUid).country), null);
        });
        server.route("/main/list/nearby", r -> {
            List<Object> out = new ArrayList<>();
            for (Data.Live l : visible(r.me)) {
                Data.Account host = data.account(l.hostUid);
                JsonObject a = data.anchor(l, r.me);
                a.getAsJsonObject("live").addProperty("distance", String.format(Locale.ROOT, "%.1fkm",
                        km(r.d("lat"), r.d("lng"), host.lat, host.lng)));
                out.add(a);
            }
            out.sort(Comparator.comparing(o -> Double.parseDouble(((JsonObject) o).getAsJsonObject("live")
                    .get("distance").getAsString().replace("km", ""))));
            return Server.page(out, r);
        });
        server.route("/main/recommend/user/liveoff", r -> {
            // The followed hosts: those live with their live, those whose live ended without one.
            List<Object> out = new ArrayList<>();
            for (long uid : r.me.follows) {
                Data.Live on = data.liveOf(uid);
                if (on != null) {
                    out.add(data.anchor(on, r.me));
                } else if (lastLive(uid) != null) {
                    out.add(Json.o("userBase", data.userBase(data.account(uid)), "relation", data.relation(r.me, uid)));
                }
            }
            return Server.page(out, r);
        });
        server.route("/main/recommend/user/register", r -> {
            List<Object> out = new ArrayList<>();
            for (Data.Live l : sorted(visible(r.me), hot())) {
                out.add(Json.o("userBase", data.userBase(data.account(l.hostUid))));
            }
            return Server.page(out, r);
        });
        server.route("/main/get", r -> {
            Data.Account host = data.need(r.l("uid"));
            Data.Live l = data.liveOf(host.uid) != null ? data.liveOf(host.uid) : lastLive(host.uid);
            return Json.o("userBase", data.userBase(host), "live", l == null ? null : data.live(l),
                    "relation", data.relation(r.me, host.uid));
        });
        server.route("/main/face/recognition", r -> {
            r.me.face = r.b("face");
            return null;
        });

        server.route("/live/prepare", this::prepare);
        server.route("/live/updateAnchorLocation", r -> {
            r.me.city = r.s("city");
            r.me.lat = r.d("lat");
            r.me.lng = r.d("lng");
            return null;
        });
        server.route("/live/on", this::on);
        server.route("/live/off", r -> {
            Data.Live l = hosted(r);
            close(l);
            return entryData(l, r.me);
        });
        server.route("/live/trans2privacy", r -> {
            Data.Live l = hosted(r);
            // The type is the ticket price the host chose (SecretLiveChangeDialog); 0 makes it public.
            l.secret = r.l("type") != 0;
            l.price = r.l("type");
            server.im.room(l, "LIVE_TRANSFORM", null, Json.o("livingId", l.liveId));
            return Json.o("isPrivate", l.secret, "pushStreamUrl", pushUrl(l.streamName), "entryData", entryData(l, r.me),
                    "rtcPushStreamUrl", pushUrl(l.streamName) + "_rtc");
        });
        server.route("/live/getPrivacyIncome", r -> {
            Data.Live l = data.live(r.l("liveId"));
            long income = 0;
            java.util.Set<Long> payers = new java.util.HashSet<>();
            for (Data.GiftRecord g : data.gifts) {
                if (g.liveId == l.liveId && "ticket".equals(g.name)) {
                    income += g.diamonds;
                    payers.add(g.from);
                }
            }
            return Json.o("income", income, "payUserCount", payers.size());
        });
        server.route("/live/entry", this::entry);
        server.route("/live/pay/price", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            if (!l.tickets.containsKey(r.me.uid)) {
                pay(r.me, l, l.price);
                l.tickets.put(r.me.uid, ticket());
            }
            return entryData(l, r.me);
        });
        server.route("/live/pay/passphrase", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            if (l.passphrase == null || !l.passphrase.equals(r.s("passphrase"))) {
                throw new ApiError(Server.F_PERMISSION, "wrong password");
            }
            l.tickets.put(r.me.uid, ticket());
            return entryData(l, r.me);
        });
        server.route("/live/pay/price/minute/first", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            minute(r.me, l);
            return entryData(l, r.me);
        });
        server.route("/live/pay/price/minute", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            minute(r.me, l);
            return Json.o("account", Json.o("jewel", r.me.diamonds), "priceInPeriod", l.priceInPeriod);
        });
        server.route("/live/exit", r -> {
            Data.Live l = data.live(r.l("liveId"));
            leave(l, r.me.uid);
            return null;
        });
        server.route("/live/audiences", r -> {
            Data.Live l = data.live(r.l("liveId"));
            List<Long> uids = new ArrayList<>(l.audience);
            uids.sort(Comparator.comparingLong(uid -> -server.gifts.sentIn(l.liveId, uid)));
            return userRelations(uids, r);
        });
        server.route("/live/administers", r -> userRelations(new ArrayList<>(data.live(r.l("liveId")).admins), r));
        server.route("/stickers/getList", r -> data.abs(data.cat("stickers")));

        server.route("/live/user/get", r -> {
            Data.Live l = data.live(r.l("liveId"));
            Data.Account a = data.need(r.l("userId"));
            JsonObject info = server.accounts.userInfo(a, r.me);
            boolean host = r.me.uid == l.hostUid && a != r.me;
            boolean manage = host || (l.admins.contains(r.me.uid) && a.uid != l.hostUid && !l.admins.contains(a.uid) && a != r.me);
            return Json.o("userBase", info.get("userBase"), "userDetail", info.get("userDetail"),
                    "relation", info.get("relation"), "fansCount", info.get("fansCount"),
                    "followCount", info.get("followCount"), "giftReceiveCount", info.get("giftReceiveCount"),
                    "giftSendCount", info.get("giftSendCount"), "adminPermission", host,
                    "kickPermission", manage, "forbidPermission", manage);
        });
        server.route("/live/user/kick", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            Data.Account a = manageable(r, l);
            l.kicked.add(a.uid);
            server.guest.drop(l, a.uid);
            server.im.toUser(a.uid, "LIVE_KICK", l.hostUid, r.me, Json.o("on", true));
            leave(l, a.uid);
            sysText(l, a.name + " was removed from the live", "TEXT_LIVE_KICK");
            return null;
        });
        server.route("/live/user/forbid", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            Data.Account a = manageable(r, l);
            boolean on = l.muted.add(a.uid);
            if (!on) {
                l.muted.remove(a.uid);
            }
            server.im.toUser(a.uid, "LIVE_FORBID", l.hostUid, r.me, Json.o("on", on));
            return null;
        });
        server.route("/live/user/setadmin", r -> {
            Data.Live l = hosted(r);
            Data.Account a = data.need(r.l("userId"));
            if (r.b("admin")) {
                if (l.admins.size() >= 5 && !l.admins.contains(a.uid)) {
                    throw new ApiError(Server.F_UNKNOWN, "a live can have at most 5 admins");
                }
                l.admins.add(a.uid);
            } else {
                l.admins.remove(a.uid);
            }
            server.im.toUser(a.uid, "LIVE_ADMIN", l.hostUid, r.me, Json.o("on", r.b("admin")));
            return null;
        });

        server.route("/prop/listV2", r -> Json.o("dataList", Server.arr(java.util.Collections.singletonList(
                Json.o("pid", "RECOMMEND_CARD", "name", "Recommend card", "icon", server.url("res/recommend_card.png"),
                        "count", r.me.recommendCards, "lock", data.vipOf(r.me) == null)))));
        server.route("/prop/getExtraInfo", r -> Json.o("count", r.me.recommendCards));
        server.route("/prop/useRecommendCard", r -> {
            Data.Live l = data.onLive(r.l("lid"));
            if (r.me.recommendCards <= 0) {
                throw new ApiError(Server.F_BALANCE, "you have no recommend card");
            }
            r.me.recommendCards--;
            recommendedUntil.put(l.liveId, System.currentTimeMillis() + 10 * 60 * 1000);
            server.im.room(l, "LIVE_RECOMMEND_CARD", r.me, Json.o("iconUrl", server.url("res/recommend_card.png"),
                    "user", data.imUser(r.me), "style", 0));
            return null;
        });
    }

    private final java.util.Map<Long, Long> recommendedUntil = new java.util.HashMap<>();

    // ---------------------------------------------------------------- lists

    interface Filter {
        boolean keep(Data.Live l);
    }

    /** The lives that are on, without the caller's own and those of hosts the caller dislikes or blocked. */
    private List<Data.Live> visible(Data.Account me) {
        List<Data.Live> out = new ArrayList<>();
        for (Data.Live l : data.onLives()) {
            Data.Account host = data.account(l.hostUid);
            if (l.hostUid != me.uid && !me.dislikes.contains(l.hostUid) && !me.blacks.contains(l.hostUid)
                    && !host.blacks.contains(me.uid)) {
                out.add(l);
            }
        }
        return out;
    }

    /** Hot first: recommended lives, then by diamonds and audience. */
    private Comparator<Data.Live> hot() {
        long now = System.currentTimeMillis();
        return Comparator.comparingLong((Data.Live l) -> recommendedUntil.getOrDefault(l.liveId, 0L) > now ? 0 : 1)
                .thenComparingLong(l -> -(l.diamonds + 10L * l.audience.size()));
    }

    private static List<Data.Live> sorted(List<Data.Live> lives, Comparator<Data.Live> order) {
        if (order != null) {
            lives.sort(order);
        }
        return lives;
    }

    private List<Object> anchors(Req r, Filter f, Comparator<Data.Live> order) {
        List<Object> out = new ArrayList<>();
        for (Data.Live l : sorted(visible(r.me), order)) {
            if (f.keep(l)) {
                out.add(data.anchor(l, r.me));
            }
        }
        return Server.page(out, r);
    }

    private String countryName(String code) {
        for (JsonElement e : data.catArray("countries")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return String.valueOf(code);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Data.Live lastLive(long uid) {
        Data.Live last = null;
        for (Data.Live l : data.lives.values()) {
            if (l.hostUid == uid) {
                last = l;
            }
        }
        return last;
    }

    private Object userRelations(List<Long> uids, Req r) {
        List<Object> out = new ArrayList<>();
        for (long uid : uids) {
            out.add(Json.o("user", data.userBase(data.account(uid)), "relation", data.relation(r.me, uid)));
        }
        return Server.page(out, r);
    }

    // ---------------------------------------------------------------- hosting

    private String pushUrl(String stream) {
        return "rtmp://127.0.0.1/live/" + stream;
    }

    private Object prepare(Req r) throws ApiError {
        if (r.me.forbidden) {
            throw new ApiError(Server.F_FORBIDDEN, "your account may not go live");
        }
        Data.Live on = data.liveOf(r.me.uid);
        Data.Live last = lastLive(r.me.uid);
        String stream = "stream_" + r.me.uid + "_" + System.currentTimeMillis();
        JsonObject misc = data.catObject("misc");
        return Json.o("streamName", stream, "pushStreamUrl", pushUrl(stream), "rtcPushStreamUrl", pushUrl(stream) + "_rtc",
                "pushVideoProfile", misc.get("pushVideoProfile"), "retry", on != null,
                "retryStreamName", on == null ? null : on.streamName,
                "retryPushStreamUrl", on == null ? null : pushUrl(on.streamName),
                "title", last == null ? null : last.title, "coverUrl", last == null ? null : server.url(last.cover),
                "tags", last == null ? null : last.tags, "optionTags", misc.get("tags"), "tickets", misc.get("tickets"),
                "ticketPrice", last == null ? 0 : last.price, "ticketPriceInPeriod", last == null ? 0 : last.priceInPeriod,
                "ticketPassphrase", last == null ? null : last.passphrase);
    }

    private Object on(Req r) throws ApiError {
        if (r.me.forbidden) {
            throw new ApiError(Server.F_FORBIDDEN, "your account may not go live");
        }
        Data.Live l = data.liveOf(r.me.uid);
        if (l == null || !l.streamName.equals(r.s("streamName"))) {
            if (l != null) {
                close(l);
            }
            boolean secret = r.b("secret");
            l = open(r.me, r.s("streamName"), r.s("title"), r.s("coverUrl"), r.list("tags"), secret,
                    secret ? r.l("ticketPrice") : 0, secret ? r.l("ticketPriceInPeriod") : 0,
                    secret ? r.s("ticketPassphrase") : null);
            if (r.b("remindFans")) {
                for (Data.Account fan : data.accounts.values()) {
                    if (fan.follows.contains(r.me.uid)) {
                        server.im.chat(fan.uid, "OFFICIAL_BROADCASTING", r.me, Json.o("name", r.me.name,
                                "head", server.url(r.me.avatar), "text", "is live now: " + l.title,
                                "textI18n", "TEXT_LIVE_REMIND", "deeplink", "candylive://live?tid=" + r.me.uid));
                    }
                }
            }
        }
        return entryData(l, r.me);
    }

    Data.Live open(Data.Account host, String stream, String title, String cover, List<String> tags, boolean secret,
                   long price, long priceInPeriod, String passphrase) {
        Data.Live l = data.newLive(host);
        l.streamName = stream == null ? "stream_" + host.uid + "_" + l.liveId : stream;
        l.title = title == null || title.isEmpty() ? host.name : title;
        l.cover = cover;
        l.tags = tags;
        l.secret = secret;
        l.price = price;
        l.priceInPeriod = priceInPeriod;
        l.passphrase = passphrase == null || passphrase.isEmpty() ? null : passphrase;
        return l;
    }

    void close(Data.Live l) {
        server.pk.liveClosed(l);
        server.guest.liveClosed(l);
        l.stop = System.currentTimeMillis();
        Data.Account host = data.account(l.hostUid);
        server.im.room(l, "LIVE_STREAMING_COMPLETE", host, Json.o("coverUrl", server.url(l.cover == null ? host.avatar : l.cover),
                "title", l.title, "audienceCount", l.viewers.size(), "diamondCount", l.diamonds, "followCount", l.newFans,
                "startTime", l.start, "stopTime", l.stop, "user", data.imUser(host), "quiet", false));
        l.audience.clear();
    }

    private Data.Live hosted(Req r) throws ApiError {
        Data.Live l = data.live(r.l("liveId"));
        if (l.hostUid != r.me.uid) {
            throw new ApiError(Server.F_PERMISSION, "only the host can do this");
        }
        return l;
    }

    /** The target of a kick or forbid, which the caller (host or admin) may manage. */
    private Data.Account manageable(Req r, Data.Live l) throws ApiError {
        Data.Account a = data.need(r.l("userId"));
        boolean host = r.me.uid == l.hostUid;
        if (a.uid == l.hostUid || a == r.me || !(host || (l.admins.contains(r.me.uid) && !l.admins.contains(a.uid)))) {
            throw new ApiError(Server.F_PERMISSION, "you cannot manage this user");
        }
        return a;
    }

    // ---------------------------------------------------------------- watching

    private static String ticket() {
        return UUID.randomUUID().toString();
    }

    JsonObject entryData(Data.Live l, Data.Account me) {
        String ticket = me.uid == l.hostUid ? "host" : l.tickets.get(me.uid);
        JsonObject misc = data.catObject("misc");
        return Json.o("liveFull", Json.o("live", data.live(l), "liveDetail", data.liveDetail(l)),
                "rtcConfig", Json.o("appId", "stand-in", "token", me.token, "channel", "live_" + l.liveId,
                        "username", String.valueOf(me.uid)),
                "ticket", l.secret ? ticket : null,
                "firstChargeState", Json.o("firstCharge", !me.charged, "url", server.h5Url() + "/first_charge.html"),
                "games", data.abs(data.cat("games")), "banners", data.abs(misc.getAsJsonObject("banners").get("gift")),
                "props", props(misc));
    }

    /** The props offered in the room's game panel, from the catalogue's props by type. */
    private List<Object> props(JsonObject misc) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : misc.getAsJsonObject("props").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            out.add(Json.o("type", e.getKey(), "name", p.get("name"), "iconUrl", server.url(p.get("iconUrl").getAsString())));
        }
        return out;
    }

    private Object entry(Req r) throws ApiError {
        Data.Live l = data.live(r.l("liveId"));
        if (l.stop > 0) {
            return entryData(l, r.me);
        }
        Data.Account host = data.account(l.hostUid);
        if (l.kicked.contains(r.me.uid)) {
            throw new ApiError(Server.F_FORBIDDEN, "you were removed from this live");
        }
        if (host.blacks.contains(r.me.uid)) {
            throw new ApiError(Server.F_FORBIDDEN, "the host has blocked you");
        }
        if (r.me.uid != l.hostUid && l.audience.add(r.me.uid)) {
            l.viewers.add(r.me.uid);
            String car = data.carSvga(r.me);
            if (car != null) {
                server.im.room(l, "LIVE_USER_CAR", r.me, Json.o("svgaUrl", car, "quality", "HIGHT"));
            }
            server.im.room(l, "LIVE_USER_ACTION", r.me, Json.o("text", "entered the live",
                    "textI18n", "TEXT_LIVE_ENTRY", "mHtml", Im.html(r.me.name, "entered the live"), "style", 0,
                    "user", data.imUser(r.me), "highlight", data.vipOf(r.me) != null ? 1 : 0));
            audienceChanged(l);
            long uid = r.me.uid;
            server.later(60_000, () -> {
                Data.Account viewer = data.account(uid);
                if (l.stop == 0 && l.audience.contains(uid) && !viewer.follows.contains(l.hostUid)) {
                    server.im.toUser(uid, "LIVE_FOLLOW_TIPS", l.hostUid, host,
                            Json.o("head", server.url(host.avatar), "mFollowed", false, "uid", host.uid));
                }
            });
        }
        return entryData(l, r.me);
    }

    private void pay(Data.Account me, Data.Live l, long price) throws ApiError {
        if (me.diamonds < price) {
            throw new ApiError(Server.F_BALANCE, "not enough diamonds");
        }
        me.diamonds -= price;
        Data.Account host = data.account(l.hostUid);
        host.received += price;
        l.diamonds += price;
        Data.GiftRecord g = new Data.GiftRecord();
        g.from = me.uid;
        g.to = host.uid;
        g.liveId = l.liveId;
        g.name = "ticket";
        g.diamonds = price;
        g.time = System.currentTimeMillis();
        data.gifts.add(g);
        data.addExp(me, price);
    }

    /** Charges one minute of a per-minute live; the ticket lasts while the minutes are paid. */
    private void minute(Data.Account me, Data.Live l) throws ApiError {
        if (l.priceInPeriod <= 0) {
            throw new ApiError(Server.F_NOT_FOUND, "this live has no per-minute price");
        }
        long now = System.currentTimeMillis();
        if (l.minutePaid.getOrDefault(me.uid, 0L) > now + 5000) {
            return;
        }
        try {
            pay(me, l, l.priceInPeriod);
        } catch (ApiError e) {
            l.tickets.remove(me.uid);
            throw e;
        }
        l.minutePaid.put(me.uid, now + minuteMillis);
        l.tickets.putIfAbsent(me.uid, ticket());
    }

    void leave(Data.Live l, long uid) {
        if (l.audience.remove(uid)) {
            server.guest.drop(l, uid);
            audienceChanged(l);
        }
    }

    void audienceChanged(Data.Live l) {
        List<Object> list = new ArrayList<>();
        for (long uid : l.audience) {
            Data.Account a = data.account(uid);
            list.add(Json.o("head", server.url(a.avatar), "headbox", data.userBase(a).get("headbox"), "uid", uid,
                    "vipLevel", data.vipOf(a)));
            if (list.size() == 20) {
                break;
            }
        }
        server.im.room(l, "LIVE_AUDIENCE_CHANGE", null, Json.o("audienceList", list, "audienceCount", l.audience.size()));
    }

    void sysText(Data.Live l, String text, String key) {
        server.im.room(l, "LIVE_SYS_TEXT", null, Json.o("text", text, "textI18n", key));
    }
}
