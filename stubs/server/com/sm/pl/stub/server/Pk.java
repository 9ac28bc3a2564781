package com.sm.pl.stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static com.sm.pl.stub.server.Server.ApiError;
import static com.sm.pl.stub.server.Server.Req;

/**
 * The stand-in server's PK between two hosts: invitations (accept, reject, cancel, expiry), random
 * matching (an invitation to a host picked at random), the RTC channel both join, scores from the
 * gifts each host receives, rush, the result, give up and quit, and the records and grades they
 * leave.
 */
class Pk {

    /** The time both hosts get, after the accept, to switch to the RTC channel before the fight begins. */
    static final long READY_MILLIS = 1_000;
    static long inviteMillis = 15_000, fightMillis = 300_000, rushMillis = 60_000, summaryMillis = 60_000;

    static class Fight {
        long id, a, b, liveA, liveB, end;
        String state = "PROCESS", channel;
        Map<Long, Long> score = new LinkedHashMap<>();
        /** Host uid to (sender uid to diamonds). */
        Map<Long, Map<Long, Long>> contributors = new LinkedHashMap<>();
        long giveup;
        boolean begun;
    }

    static class Invite {
        long from, to, fromLive, time;
        String channel;
    }

    private final Server server;
    private final Data data;
    private final Random random = new Random();
    private final Map<Long, Fight> fights = new LinkedHashMap<>();
    private final List<Fight> done = new ArrayList<>();
    /** Inviting host uid to the invitation. */
    private final Map<Long, Invite> invites = new LinkedHashMap<>();
    private long nextId = 1;

    Pk(Server server) {
        this.server = server;
        this.data = server.data;
    }

    void routes() {
        server.route("/pk/invite", r -> {
            Data.Live mine = hostLive(r);
            if (of(mine.liveId) != null) {
                throw new ApiError(Server.F_DUPLICATE, "you are in a PK");
            }
            Data.Live other;
            if (r.l("userId") == 0) {
                // a random match invites a host picked among those who can PK now
                List<Data.Live> free = candidates(r.me, null);
                if (free.isEmpty()) {
                    return data(mine, null);
                }
                other = free.get(random.nextInt(free.size()));
            } else {
                other = data.liveOf(r.l("userId"));
                if (other == null || !candidates(r.me, null).contains(other)) {
                    throw new ApiError(Server.F_NOT_FOUND, "this host cannot PK now");
                }
            }
            Invite inv = new Invite();
            inv.from = r.me.uid;
            inv.to = other.hostUid;
            inv.fromLive = mine.liveId;
            inv.time = System.currentTimeMillis();
            inv.channel = "pk_" + inv.from + "_" + inv.time;
            invites.put(r.me.uid, inv);
            server.im.toUser(other.hostUid, "LIVE_PK_INVITED", other.hostUid, r.me,
                    Json.o("user", pkUser(r.me.uid, null), "countdown", inviteMillis / 1000));
            server.later(inviteMillis, () -> {
                if (invites.get(inv.from) == inv) {
                    invites.remove(inv.from);
                    server.im.toUser(inv.to, "LIVE_PK_INVITE_CANCEL", inv.to, data.account(inv.from),
                            Json.o("user", pkUser(inv.from, null), "countdown", 0));
                    server.im.toUser(inv.from, "LIVE_PK_INVITE_REJECT", inv.from, data.account(inv.to),
                            Json.o("user", pkUser(inv.to, null), "countdown", 0));
                }
            });
            return Json.o("state", "IDLE", "selfGrade", grade(r.me.uid), "opponentGrade", grade(other.hostUid),
                    "rtcConfig", rtcConfig(r.me, inv.channel));
        });
        server.route("/pk/cancel", r -> {
            Invite inv = invites.remove(r.me.uid);
            if (inv != null) {
                server.im.toUser(inv.to, "LIVE_PK_INVITE_CANCEL", inv.to, r.me,
                        Json.o("user", pkUser(r.me.uid, null), "countdown", 0));
            }
            return null;
        });
        server.route("/pk/accept", r -> {
            Data.Live mine = hostLive(r);
            Invite inv = invites.get(r.l("userId"));
            if (inv == null || inv.to != r.me.uid) {
                throw new ApiError(Server.F_NOT_FOUND, "the invitation has expired");
            }
            invites.remove(inv.from);
            Data.Live other = data.lives.get(inv.fromLive);
            if (other == null || other.stop > 0 || of(other.liveId) != null || of(mine.liveId) != null) {
                throw new ApiError(Server.F_NOT_FOUND, "the other host cannot PK now");
            }
            server.im.toUser(inv.from, "LIVE_PK_INVITE_ACCEPT", inv.from, r.me,
                    Json.o("user", pkUser(r.me.uid, null), "countdown", 0));
            return data(mine, begin(other, mine, inv.channel));
        });
        server.route("/pk/reject", r -> {
            Invite inv = invites.get(r.l("userId"));
            if (inv != null && inv.to == r.me.uid) {
                invites.remove(inv.from);
                server.im.toUser(inv.from, "LIVE_PK_INVITE_REJECT", inv.from, r.me,
                        Json.o("user", pkUser(r.me.uid, null), "countdown", 0));
            }
            return null;
        });
        server.route("/pk/get", r -> {
            Data.Live l = data.live(r.l("liveId"));
            return data(l, of(l.liveId));
        });
        server.route("/pk/giveup", r -> {
            Fight f = mine(r);
            if (f.state.equals("PROCESS")) {
                f.giveup = r.me.uid;
                finish(f);
            }
            return null;
        });
        server.route("/pk/quit", r -> {
            Fight f = mine(r);
            if (f.state.equals("PROCESS")) {
                f.giveup = r.me.uid;
                finish(f);
            }
            end(f);
            return null;
        });
        server.route("/pk/touch", r -> {
            if (of(r.l("liveId")) == null) {
                throw new ApiError(Server.F_NOT_FOUND, "the PK is over");
            }
            return null;
        });
        server.route("/pk/grade/list", r -> grades(r, null));
        server.route("/pk/grade/search", r -> grades(r, r.s("keyword")));
        server.route("/pk/record/list", r -> {
            Data.Live l = data.lives.get(r.l("liveId"));
            long uid = l != null ? l.hostUid : r.l("liveId");
            List<Object> out = new ArrayList<>();
            for (Fight f : done) {
                if (f.a == uid || f.b == uid) {
                    long o = f.a == uid ? f.b : f.a;
                    out.add(0, Json.o("self", data.userBase(data.account(uid)), "opponent", data.userBase(data.account(o)),
                            "selfScore", f.score.get(uid), "opponentScore", f.score.get(o),
                            "selfGiveup", f.giveup == uid, "opponentGiveup", f.giveup == o));
                }
            }
            return Server.page(out, r);
        });
    }

    /** The fight the live is in, or null. */
    Fight of(long liveId) {
        for (Fight f : fights.values()) {
            if (f.liveA == liveId || f.liveB == liveId) {
                return f;
            }
        }
        return null;
    }

    private Data.Live hostLive(Req r) throws ApiError {
        Data.Live l = data.onLive(r.l("liveId"));
        if (l.hostUid != r.me.uid) {
            throw new ApiError(Server.F_PERMISSION, "only the host can PK");
        }
        return l;
    }

    private Fight mine(Req r) throws ApiError {
        Fight f = of(r.l("liveId"));
        if (f == null || (f.a != r.me.uid && f.b != r.me.uid)) {
            throw new ApiError(Server.F_NOT_FOUND, "the PK is over");
        }
        return f;
    }

    /** Lives of other hosts that are on, public and not in a PK, optionally matching a keyword. */
    private List<Data.Live> candidates(Data.Account me, String keyword) {
        List<Data.Live> out = new ArrayList<>();
        for (Data.Live l : data.onLives()) {
            Data.Account host = data.account(l.hostUid);
            if (l.hostUid != me.uid && !l.secret && of(l.liveId) == null && !host.blacks.contains(me.uid)
                    && !me.blacks.contains(host.uid) && (keyword == null || host.name.toLowerCase(Locale.ROOT)
                    .contains(keyword.toLowerCase(Locale.ROOT)) || String.valueOf(host.shortId).equals(keyword))) {
                out.add(l);
            }
        }
        return out;
    }

    private Object grades(Req r, String keyword) {
        List<Object> out = new ArrayList<>();
        for (Data.Live l : candidates(r.me, keyword)) {
            out.add(grade(l.hostUid));
        }
        return Server.page(out, r);
    }

    private JsonObject grade(long uid) {
        long times = 0, wins = 0;
        for (Fight f : done) {
            if (f.a == uid || f.b == uid) {
                times++;
                if (uid == winner(f)) {
                    wins++;
                }
            }
        }
        return Json.o("user", data.userBase(data.account(uid)), "times", times, "wins", wins);
    }

    private JsonObject data(Data.Live l, Fight f) {
        if (f == null) {
            return Json.o("state", "IDLE", "selfGrade", grade(l.hostUid));
        }
        long other = f.a == l.hostUid ? f.b : f.a;
        Data.Account host = data.account(l.hostUid);
        return Json.o("state", f.state, "selfGrade", grade(l.hostUid), "opponentGrade", grade(other),
                "rtcConfig", rtcConfig(host, f.channel));
    }

    /** What the host's RTC engine needs to join the PK channel. */
    private JsonObject rtcConfig(Data.Account host, String channel) {
        return Json.o("appId", "stand-in", "token", host.token, "channel", channel,
                "username", String.valueOf(host.uid));
    }

    /** The host the account's pending invitation went to, or 0. */
    long invitee(long uid) {
        Invite inv = invites.get(uid);
        return inv == null ? 0 : inv.to;
    }

    private JsonObject pkUser(long uid, Fight f) {
        Data.Account a = data.account(uid);
        Data.Live l = data.liveOf(uid);
        List<Object> contributors = new ArrayList<>();
        if (f != null) {
            List<Map.Entry<Long, Long>> list = new ArrayList<>(f.contributors.get(uid).entrySet());
            list.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            for (Map.Entry<Long, Long> e : list.subList(0, Math.min(3, list.size()))) {
                contributors.add(Json.o("uid", e.getKey(), "head", server.url(data.account(e.getKey()).avatar)));
            }
        }
        return Json.o("uid", uid, "shortId", a.shortId, "name", a.name, "head", server.url(a.avatar),
                "coverUrl", server.url(l == null || l.cover == null ? a.avatar : l.cover),
                "score", f == null ? 0 : f.score.get(uid), "contributors", contributors);
    }

    private long winner(Fight f) {
        if (f.giveup != 0) {
            return f.giveup == f.a ? f.b : f.a;
        }
        long sa = f.score.get(f.a), sb = f.score.get(f.b);
        return sa == sb ? 0 : sa > sb ? f.a : f.b;
    }

    private String result(Fight f, long uid) {
        long w = winner(f);
        return w == 0 ? "TIE" : w == uid ? "WIN" : "LOSE";
    }

    private JsonObject board(Fight f, long self) {
        long other = f.a == self ? f.b : f.a;
        return Json.o("pkId", f.id, "self", pkUser(self, f), "opponent", pkUser(other, f),
                "countdown", Math.max(0, (f.end - System.currentTimeMillis()) / 1000),
                "result", f.state.equals("PROCESS") ? null : result(f, self));
    }

    private void both(Fight f, String type) {
        server.im.room(data.lives.get(f.liveA), type, null, board(f, f.a));
        server.im.room(data.lives.get(f.liveB), type, null, board(f, f.b));
    }

    private Fight begin(Data.Live la, Data.Live lb, String channel) {
        invites.remove(la.hostUid);
        invites.remove(lb.hostUid);
        Fight f = new Fight();
        f.id = nextId++;
        f.a = la.hostUid;
        f.b = lb.hostUid;
        f.liveA = la.liveId;
        f.liveB = lb.liveId;
        f.channel = channel;
        f.end = System.currentTimeMillis() + READY_MILLIS + fightMillis;
        f.score.put(f.a, 0L);
        f.score.put(f.b, 0L);
        f.contributors.put(f.a, new LinkedHashMap<>());
        f.contributors.put(f.b, new LinkedHashMap<>());
        fights.put(f.id, f);
        server.later(READY_MILLIS, () -> {
            if (fights.get(f.id) == f && f.state.equals("PROCESS")) {
                f.begun = true;
                both(f, "LIVE_PK_BEGIN");
            }
        });
        server.later(READY_MILLIS + fightMillis - rushMillis, () -> {
            if (fights.get(f.id) == f && f.state.equals("PROCESS")) {
                JsonObject rush = Json.o("countdown", rushMillis / 1000);
                server.im.room(data.lives.get(f.liveA), "LIVE_PK_RUSH", null, rush);
                server.im.room(data.lives.get(f.liveB), "LIVE_PK_RUSH", null, rush);
            }
        });
        server.later(READY_MILLIS + fightMillis, () -> {
            if (fights.get(f.id) == f && f.state.equals("PROCESS")) {
                finish(f);
            }
        });
        return f;
    }

    /** The fight is decided: the result goes out and the summary time starts. */
    private void finish(Fight f) {
        f.state = "SUMMARY";
        f.end = System.currentTimeMillis() + summaryMillis;
        both(f, "LIVE_PK_BOARD");
        server.im.room(data.lives.get(f.liveA), "LIVE_PK_WIN", null,
                Json.o("pkId", f.id, "countdown", summaryMillis / 1000, "result", result(f, f.a)));
        server.im.room(data.lives.get(f.liveB), "LIVE_PK_WIN", null,
                Json.o("pkId", f.id, "countdown", summaryMillis / 1000, "result", result(f, f.b)));
        server.later(summaryMillis, () -> {
            if (fights.get(f.id) == f) {
                end(f);
            }
        });
    }

    private void end(Fight f) {
        if (fights.remove(f.id) == null) {
            return;
        }
        done.add(f);
        server.im.room(data.lives.get(f.liveA), "LIVE_PK_END", null, new JsonObject());
        server.im.room(data.lives.get(f.liveB), "LIVE_PK_END", null, new JsonObject());
    }

    /** A gift received by a host in a fight adds to the host's score. */
    void gift(Data.Live l, Data.Account from, Data.Account to, long diamonds) {
        Fight f = of(l.liveId);
        if (f == null || !f.begun || !f.state.equals("PROCESS") || to.uid != l.hostUid) {
            return;
        }
        f.score.merge(to.uid, diamonds, Long::sum);
        f.contributors.get(to.uid).merge(from.uid, diamonds, Long::sum);
        both(f, "LIVE_PK_BOARD");
    }

    /** A live that closes loses its fight and its invitations. */
    void liveClosed(Data.Live l) {
        invites.remove(l.hostUid);
        Fight f = of(l.liveId);
        if (f != null) {
            if (f.state.equals("PROCESS")) {
                f.giveup = l.hostUid;
                f.state = "SUMMARY";
            }
            end(f);
        }
    }
}
