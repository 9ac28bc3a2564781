package com.sm.pl.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sm.pl.stub.server.Server.ApiError;
import static com.sm.pl.stub.server.Server.Req;

/**
 * The stand-in server's guest co-hosting: viewers ask to join, the host accepts or rejects one at
 * a time, hellos on both sides, hang-ups by either, and heartbeats (a guest silent for 30 s is
 * dropped).
 */
class Guest {

    static long silenceMillis = 30_000;

    static class Room {
        /** Waiting viewer uid to whether they join with video. */
        Map<Long, Boolean> waiting = new LinkedHashMap<>();
        Map<Long, Boolean> connected = new LinkedHashMap<>();
        Map<Long, Long> touched = new HashMap<>();
    }

    private final Server server;
    private final Data data;
    private final Map<Long, Room> rooms = new HashMap<>();

    Guest(Server server) {
        this.server = server;
        this.data = server.data;
    }

    void routes() {
        server.route("/live/guest/list", r -> list(room(data.onLive(r.l("liveId")))));
        server.route("/live/guest/join", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            Room room = room(l);
            if (l.hostUid == r.me.uid || !l.audience.contains(r.me.uid)) {
                throw new ApiError(Server.F_PERMISSION, "enter the live first");
            }
            if (server.pk.of(l.liveId) != null) {
                throw new ApiError(Server.F_FORBIDDEN, "the host is in a PK");
            }
            if (!room.connected.containsKey(r.me.uid)) {
                room.waiting.put(r.me.uid, r.b("video"));
                count(l, room);
            }
            return list(room);
        });
        server.route("/live/guest/join/cancel", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            Room room = room(l);
            if (room.waiting.remove(r.me.uid) != null) {
                count(l, room);
            }
            return list(room);
        });
        server.route("/live/guest/join/accept", r -> {
            Data.Live l = hosted(r);
            Room room = room(l);
            long uid = r.l("userId");
            if (!room.waiting.containsKey(uid)) {
                throw new ApiError(Server.F_NOT_FOUND, "this viewer is no longer waiting");
            }
            if (!room.connected.isEmpty()) {
                throw new ApiError(Server.F_DUPLICATE, "a guest is already connected");
            }
            room.connected.put(uid, room.waiting.remove(uid));
            room.touched.put(uid, System.currentTimeMillis());
            server.im.toUser(uid, "LIVE_RTC_ACCEPT", l.hostUid, r.me, Json.o("user", user(uid, room)));
            count(l, room);
            watch(l, uid);
            return list(room);
        });
        server.route("/live/guest/join/reject", r -> {
            Data.Live l = hosted(r);
            Room room = room(l);
            if (room.waiting.remove(r.l("userId")) != null) {
                server.im.toUser(r.l("userId"), "LIVE_RTC_HANGUP", l.hostUid, r.me, new JsonObject());
                count(l, room);
            }
            return list(room);
        });
        server.route("/live/guest/helo", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            Room room = room(l);
            if (!room.connected.containsKey(r.me.uid)) {
                throw new ApiError(Server.F_NOT_FOUND, "you are not a guest of this live");
            }
            server.im.toUser(l.hostUid, "LIVE_RTC_HELO", l.hostUid, r.me, Json.o("user", user(r.me.uid, room)));
            board(l, room);
            return null;
        });
        server.route("/live/guest/ehlo", r -> {
            Data.Live l = hosted(r);
            Room room = room(l);
            if (!room.connected.containsKey(r.l("userId"))) {
                throw new ApiError(Server.F_NOT_FOUND, "this viewer is not a guest");
            }
            server.im.toUser(r.l("userId"), "LIVE_RTC_HELO", l.hostUid, r.me, Json.o("user", user(r.l("userId"), room)));
            return null;
        });
        server.route("/live/guest/hangup", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            drop(l, r.me.uid);
            return list(room(l));
        });
        server.route("/live/guest/hangup/by/host", r -> {
            Data.Live l = hosted(r);
            drop(l, r.l("userId"));
            return list(room(l));
        });
        server.route("/live/guest/touch", r -> {
            Data.Live l = data.onLive(r.l("liveId"));
            Room room = room(l);
            if (!room.connected.containsKey(r.me.uid) && !room.waiting.containsKey(r.me.uid)) {
                throw new ApiError(Server.F_NOT_FOUND, "you are not a guest of this live");
            }
            room.touched.put(r.me.uid, System.currentTimeMillis());
            watch(l, r.me.uid);
            return null;
        });
    }

    private Room room(Data.Live l) {
        return rooms.computeIfAbsent(l.liveId, k -> new Room());
    }

    private Data.Live hosted(Req r) throws ApiError {
        Data.Live l = data.onLive(r.l("liveId"));
        if (l.hostUid != r.me.uid) {
            throw new ApiError(Server.F_PERMISSION, "only the host can do this");
        }
        return l;
    }

    private JsonObject list(Room room) {
        List<Object> connected = new ArrayList<>(), waiting = new ArrayList<>();
        for (long uid : room.connected.keySet()) {
            connected.add(data.userBase(data.account(uid)));
        }
        for (long uid : room.waiting.keySet()) {
            waiting.add(data.userBase(data.account(uid)));
        }
        return Json.o("connectedUsers", connected, "waitingUsers", waiting);
    }

    private JsonObject user(long uid, Room room) {
        Data.Account a = data.account(uid);
        Boolean video = room.connected.containsKey(uid) ? room.connected.get(uid) : room.waiting.get(uid);
        return Json.o("uid", uid, "name", a.name, "head", server.url(a.avatar), "video", video != null && video);
    }

    private void count(Data.Live l, Room room) {
        server.im.toUser(l.hostUid, "LIVE_RTC_COUNT", l.hostUid, null, Json.o("waitingCount", room.waiting.size()));
    }

    private void board(Data.Live l, Room room) {
        List<Object> users = new ArrayList<>();
        for (long uid : room.connected.keySet()) {
            users.add(user(uid, room));
        }
        server.im.room(l, "LIVE_RTC_BOARD", null, Json.o("users", users));
    }

    /** Drops a guest that stays silent. */
    private void watch(Data.Live l, long uid) {
        server.later(silenceMillis + 1000, () -> {
            Room room = rooms.get(l.liveId);
            if (room != null && room.touched.getOrDefault(uid, 0L) + silenceMillis < System.currentTimeMillis()) {
                drop(l, uid);
            }
        });
    }

    /** Ends the user's guest session or request, if any. */
    void drop(Data.Live l, long uid) {
        Room room = rooms.get(l.liveId);
        if (room == null) {
            return;
        }
        if (room.waiting.remove(uid) != null) {
            count(l, room);
        }
        if (room.connected.remove(uid) != null) {
            room.touched.remove(uid);
            server.im.toUser(uid, "LIVE_RTC_HANGUP", l.hostUid, null, new JsonObject());
            if (room.connected.isEmpty()) {
                server.im.toUser(l.hostUid, "LIVE_RTC_HANGUP", l.hostUid, null, new JsonObject());
            }
            board(l, room);
        }
    }

    void liveClosed(Data.Live l) {
        Room room = rooms.remove(l.liveId);
        if (room != null) {
            for (long uid : room.connected.keySet()) {
                server.im.toUser(uid, "LIVE_RTC_HANGUP", l.hostUid, null, new JsonObject());
            }
        }
    }
}
