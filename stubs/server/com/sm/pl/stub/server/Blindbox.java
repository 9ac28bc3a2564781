package com.sm.pl.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.sm.pl.stub.server.Server.ApiError;
import static com.sm.pl.stub.server.Server.Req;

/**
 * The stand-in server's blind boxes: a viewer buys one for the host (diamonds move to the host),
 * the host opens it at once or lets the room vote on one of the options first; the gift drawn
 * goes into the host's bag. Records list the boxes the caller sent or received.
 */
class Blindbox {

    static final String[] OPTIONS = {"first", "second", "third", "fourth", "fifth"};
    static long voteMillis = 30_000;

    static class Box {
        long id, liveId, from, to, price, time, endTime, giftId;
        boolean voting, opened;
        Map<Long, List<String>> votes = new HashMap<>();
    }

    private final Server server;
    private final Data data;
    private final Map<Long, Box> boxes = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextId = 1;

    Blindbox(Server server) {
        this.server = server;
        this.data = server.data;
    }

    void routes() {
        server.route("/prop/detail", r -> {
            JsonObject p = prop(r.s("propId"));
            return Json.o("extraInfo", Json.o("price", p.get("price")), "name", p.get("name"),
                    "iconUrl", server.url(p.get("iconUrl").getAsString()), "type", r.s("propId"));
        });
        server.route("/prop/blindbox/send", this::send);
        server.route("/prop/blindbox/start", r -> {
            Box b = hostBox(r);
            if (b.voting || b.opened) {
                throw new ApiError(Server.F_DUPLICATE, "this box is already started");
            }
            if (r.b("all")) {
                b.voting = true;
                b.endTime = System.currentTimeMillis() + voteMillis;
                server.im.room(data.live(b.liveId), "LIVE_PROP_BLINDBOX_VOTE_START", data.account(b.to),
                        Json.o("id", b.id, "endTime", b.endTime));
                server.later(voteMillis, () -> {
                    if (!b.opened) {
                        open(b, winner(b));
                    }
                });
            }
            return null;
        });
        server.route("/prop/blindbox/vote", r -> {
            Box b = boxes.get(r.l("blindboxId"));
            if (b == null || !b.voting || b.opened || System.currentTimeMillis() > b.endTime) {
                throw new ApiError(Server.F_NOT_FOUND, "the vote is over");
            }
            if (b.votes.containsKey(r.me.uid)) {
                throw new ApiError(Server.F_DUPLICATE, "you have voted");
            }
            b.votes.put(r.me.uid, r.list("options"));
            server.im.room(data.live(b.liveId), "LIVE_PROP_BLINDBOX_VOTE", null, Json.o("result", tally(b)));
            return null;
        });
        server.route("/prop/blindbox/open", r -> {
            Box b = hostBox(r);
            if (b.opened) {
                throw new ApiError(Server.F_DUPLICATE, "this box is already open");
            }
            open(b, b.voting ? winner(b) : random.nextInt(gifts().size()));
            return null;
        });
        server.route("/prop/blindbox/record/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Box b : boxes.values()) {
                if (b.from == r.me.uid || b.to == r.me.uid) {
                    JsonObject gift = b.opened ? server.gifts.gift(b.giftId) : null;
                    out.add(0, Json.o("userName", data.account(b.from).name, "giftName", gift == null ? null : gift.get("name"),
                            "giftIcon", gift == null ? null : server.url(gift.get("iconUrl").getAsString()), "time", b.time));
                }
            }
            return Server.page(out, r);
        });
        server.route("/prop/blindbox/gift/list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : gifts()) {
                JsonObject g = e.getAsJsonObject();
                out.add(Json.o("name", g.get("name"), "icon", server.url(g.get("iconUrl").getAsString()), "price", g.get("price")));
            }
            return out;
        });
    }

    long last(long liveId) {
        long id = 0;
        for (Box b : boxes.values()) {
            if (b.liveId == liveId) {
                id = b.id;
            }
        }
        return id;
    }

    private JsonObject prop(String id) throws ApiError {
        JsonObject props = data.catObject("misc").getAsJsonObject("props");
        if (id == null || !props.has(id)) {
            throw new ApiError(Server.F_NOT_FOUND, "no such prop");
        }
        return props.getAsJsonObject(id);
    }

    private JsonArray gifts() {
        return data.catArray("blindbox_gifts");
    }

    private Object send(Req r) throws ApiError {
        long price = prop(r.s("propId")).get("price").getAsLong();
        Data.Live l = data.onLive(r.l("liveId"));
        Data.Account host = data.need(r.l("toUserId"));
        if (host.uid != l.hostUid) {
            throw new ApiError(Server.F_UNKNOWN, "a blind box goes to the host");
        }
        if (r.me.diamonds < price) {
            throw new ApiError(Server.F_BALANCE, "not enough diamonds");
        }
        r.me.diamonds -= price;
        host.diamonds += price;
        host.received += price;
        l.diamonds += price;
        if (data.addExp(r.me, price)) {
            server.im.chat(r.me.uid, "USER_LEVEL_UP", null, Json.o("level", r.me.level));
        }
        Box b = new Box();
        b.id = nextId++;
        b.liveId = l.liveId;
        b.from = r.me.uid;
        b.to = host.uid;
        b.price = price;
        b.time = System.currentTimeMillis();
        boxes.put(b.id, b);
        Data.GiftRecord g = new Data.GiftRecord();
        g.from = r.me.uid;
        g.to = host.uid;
        g.liveId = l.liveId;
        g.name = "blind box";
        g.diamonds = price;
        g.count = 1;
        g.time = b.time;
        data.gifts.add(g);
        server.im.room(l, "LIVE_PROP_BLINDBOX_SEND", r.me, Json.o("id", b.id, "uid", r.me.uid, "head", server.url(r.me.avatar)));
        String html = Im.esc(r.me.name) + " sent a blind box to " + Im.esc(host.name);
        for (Data.Live on : data.onLives()) {
            server.im.room(on, "LIVE_PROP_BLINDBOX_WORLD", r.me, Json.o("html", html,
                    "iconUrl", server.url(prop("BLIND_BOX").get("iconUrl").getAsString())));
        }
        server.pk.gift(l, r.me, host, price);
        return null;
    }

    private Box hostBox(Req r) throws ApiError {
        Box b = boxes.get(r.l("blindboxId"));
        if (b == null) {
            throw new ApiError(Server.F_NOT_FOUND, "blind box not found");
        }
        if (b.to != r.me.uid) {
            throw new ApiError(Server.F_PERMISSION, "only the host can open this box");
        }
        return b;
    }

    private Map<String, Integer> tally(Box b) {
        Map<String, Integer> result = new LinkedHashMap<>();
        for (int i = 0; i < Math.min(OPTIONS.length, gifts().size()); i++) {
            result.put(OPTIONS[i], 0);
        }
        for (List<String> options : b.votes.values()) {
            for (String o : options) {
                result.merge(o, 1, Integer::sum);
            }
        }
        return result;
    }

    /** The gift index of the option with the most votes; a tie goes to the first. */
    private int winner(Box b) {
        int best = 0, bestVotes = -1, i = 0;
        for (Map.Entry<String, Integer> e : tally(b).entrySet()) {
            if (e.getValue() > bestVotes) {
                best = i;
                bestVotes = e.getValue();
            }
            i++;
        }
        return best;
    }

    private void open(Box b, int index) {
        JsonObject g = gifts().get(Math.min(index, gifts().size() - 1)).getAsJsonObject();
        b.opened = true;
        b.voting = false;
        b.giftId = g.get("gid").getAsLong();
        Data.Account host = data.account(b.to);
        host.bag.merge(b.giftId, 1L, Long::sum);
        Data.Live l = data.lives.get(b.liveId);
        if (l != null && l.stop == 0) {
            server.im.room(l, "LIVE_PROP_BLINDBOX_OPEN", host, Json.o("text", "The blind box holds " + g.get("name").getAsString(),
                    "iconUrl", server.url(g.get("iconUrl").getAsString()),
                    "svgaUrl", g.has("svgaUrl") ? server.url(g.get("svgaUrl").getAsString()) : null,
                    "webpUrl", g.has("webpUrl") ? server.url(g.get("webpUrl").getAsString()) : null, "webpMillis", 3000));
        }
    }
}
