package com.sm.pl.stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import static com.sm.pl.stub.server.Server.ApiError;
import static com.sm.pl.stub.server.Server.Req;

/**
 * The stand-in server's accounts: SMS codes, registration, the login paths, binding a phone,
 * passwords, profiles, levels, relations (follow, fans, blacklist, dislike), reports and the live
 * time and income records.
 */
class Accounts {

    private static final long SMS_VALID = 10 * 60 * 1000;

    private final Server server;
    private final Data data;
    private final Random random = new Random();

    Accounts(Server server) {
        this.server = server;
        this.data = server.data;
    }

    void routes() {
        server.route("/login/sms", this::sms);
        server.route("/login/sms/check", r -> {
            checkCode(r.s("countryCode"), r.s("phone"), r.s("code")).checked = true;
            return null;
        });
        server.route("/login/register/check", r -> {
            if (data.byPhone(r.s("countryCode"), r.s("phone")) != null) {
                return null;
            }
            throw new ApiError(Server.F_NEED_REG, "please sign up",
                    Json.o("registerToken", registerToken(Data.phoneKey(r.s("countryCode"), r.s("phone")))));
        });
        server.route("/login/register", this::register);
        server.route("/login/pwd/set", r -> {
            Data.Account a = data.byPhone(r.s("countryCode"), r.s("phone"));
            if (a == null) {
                throw new ApiError(Server.F_NOT_FOUND, "no account has this phone number");
            }
            useCode(r.s("countryCode"), r.s("phone"), r.s("code"));
            a.pwd = r.s("pwd");
            return null;
        });
        server.route("/login/check", r -> {
            r.me.city = r.s("city");
            r.me.lat = r.d("lat");
            r.me.lng = r.d("lng");
            return new JsonObject();
        });
        server.route("/login/pwd", r -> {
            Data.Account a = data.byPhone(r.s("countryCode"), r.s("phone"));
            if (a == null) {
                throw new ApiError(Server.F_NOT_FOUND, "no account has this phone number");
            }
            if (a.pwd == null || !a.pwd.equals(r.s("pwd"))) {
                throw new ApiError(Server.F_PERMISSION, "wrong password");
            }
            return data.login(a);
        });
        server.route("/login/sms/login", r -> {
            useCode(r.s("countryCode"), r.s("phone"), r.s("code"));
            Data.Account a = data.byPhone(r.s("countryCode"), r.s("phone"));
            if (a == null) {
                data.sms.get(Data.phoneKey(r.s("countryCode"), r.s("phone"))).checked = true;
                throw new ApiError(Server.F_NEED_REG, "please sign up",
                        Json.o("registerToken", registerToken(Data.phoneKey(r.s("countryCode"), r.s("phone")))));
            }
            return data.login(a);
        });
        server.route("/login/google", r -> {
            String id = r.s("idToken");
            if (id == null || id.isEmpty()) {
                throw new ApiError(Server.F_PERMISSION, "Google sign-in failed");
            }
            for (Data.Account a : data.accounts.values()) {
                if (id.equals(a.googleId)) {
                    return data.login(a);
                }
            }
            throw new ApiError(Server.F_NEED_REG, "please complete your profile", Json.o(
                    "registerToken", registerToken("google:" + id),
                    "userName", "Google user " + id.substring(Math.max(0, id.length() - 4)),
                    "avatar", server.url("res/google_" + Math.abs(id.hashCode()) + ".png")));
        });
        server.route("/login/phone/bind/check", r -> {
            if (r.me.phone != null) {
                throw new ApiError(Server.F_DUPLICATE, "a phone number is bound",
                        Json.o("countryCode", r.me.countryCode, "phone", r.me.phone));
            }
            return null;
        });
        server.route("/login/phone/bind", r -> {
            Data.Account other = data.byPhone(r.s("countryCode"), r.s("phone"));
            if (other != null && other != r.me) {
                throw new ApiError(Server.F_DUPLICATE, "this phone number belongs to another account");
            }
            useCode(r.s("countryCode"), r.s("phone"), r.s("code"));
            r.me.countryCode = r.s("countryCode");
            r.me.phone = r.s("phone");
            if (r.has("pwd") && !r.s("pwd").isEmpty()) {
                r.me.pwd = r.s("pwd");
            }
            return null;
        });

        server.route("/user/get", r -> userInfo(data.need(r.l("userId")), r.me));
        server.route("/user/get/simple", r -> Json.o("userBase", data.userBase(data.need(r.l("userId")))));
        server.route("/user/modify", this::modify);
        server.route("/user/account", r -> Json.o("jewel", r.me.diamonds));
        server.route("/user/level", r -> Json.o("currentLevel", r.me.level, "nextLevel", r.me.level + 1,
                "currentExp", r.me.spent, "currentLevelExp", Data.levelExp(r.me.level),
                "nextLevelExp", Data.levelExp(r.me.level + 1)));
        server.route("/user/live/time", r -> liveTime(r.me, r.b("monthly")));
        server.route("/user/live/income", r -> liveIncome(r.me, r.b("monthly")));

        server.route("/relation/follow", r -> {
            follow(r.me, data.need(r.l("userId")), r.b("on"));
            return null;
        });
        server.route("/relation/follow/batch", r -> {
            for (String id : r.list("userIds")) {
                follow(r.me, data.need(Long.parseLong(id)), r.b("on"));
            }
            return null;
        });
        server.route("/relation/black", r -> {
            Data.Account other = data.need(r.l("userId"));
            if (r.b("on")) {
                r.me.blacks.add(other.uid);
                r.me.follows.remove(other.uid);
                other.follows.remove(r.me.uid);
            } else {
                r.me.blacks.remove(other.uid);
            }
            return null;
        });
        server.route("/relation/dislike", r -> {
            data.need(r.l("userId"));
            if (r.b("on")) {
                r.me.dislikes.add(r.l("userId"));
            } else {
                r.me.dislikes.remove(r.l("userId"));
            }
            return null;
        });
        server.route("/relation/follow/list", r -> {
            List<Object> out = new ArrayList<>();
            for (long uid : data.need(r.l("userId")).follows) {
                out.add(data.liveUser(data.account(uid), r.me));
            }
            return Server.page(out, r);
        });
        server.route("/relation/fans/list", r -> {
            List<Object> out = new ArrayList<>();
            long uid = data.need(r.l("userId")).uid;
            for (Data.Account a : data.accounts.values()) {
                if (a.follows.contains(uid)) {
                    out.add(data.liveUser(a, r.me));
                }
            }
            return Server.page(out, r);
        });
        server.route("/relation/black/list", r -> {
            List<Object> out = new ArrayList<>();
            for (long uid : r.me.blacks) {
                out.add(data.liveUser(data.account(uid), r.me));
            }
            return Server.page(out, r);
        });
        server.route("/misc/report", r -> report(r));
        server.route("/misc/dislike/report", r -> {
            r.me.dislikes.add(r.l("id"));
            return report(r);
        });
        server.route("/main/search/user", r -> {
            String k = r.s("keyword") == null ? "" : r.s("keyword").trim().toLowerCase(Locale.ROOT);
            List<Object> out = new ArrayList<>();
            for (Data.Account a : data.accounts.values()) {
                if (!k.isEmpty() && a != r.me && (a.name.toLowerCase(Locale.ROOT).contains(k)
                        || String.valueOf(a.shortId).equals(k) || String.valueOf(a.uid).equals(k))) {
                    Data.Live l = data.liveOf(a.uid);
                    out.add(Json.o("userBase", data.userBase(a), "live", l == null ? null : data.live(l),
                            "relation", data.relation(r.me, a.uid)));
                }
            }
            return Server.page(out, r);
        });
    }

    // ---------------------------------------------------------------- login

    private Object sms(Req r) throws ApiError {
        String phone = r.s("phone");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            throw new ApiError(Server.F_UNKNOWN, "please enter a valid phone number");
        }
        Data.Sms sms = new Data.Sms();
        sms.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.time = System.currentTimeMillis();
        data.sms.put(Data.phoneKey(r.s("countryCode"), phone), sms);
        return new JsonObject();
    }

    private Data.Sms checkCode(String countryCode, String phone, String code) throws ApiError {
        Data.Sms sms = data.sms.get(Data.phoneKey(countryCode, phone));
        if (sms == null || sms.time + SMS_VALID < System.currentTimeMillis()) {
            throw new ApiError(Server.F_PERMISSION, "the verification code has expired, please request a new one");
        }
        if (!sms.code.equals(code)) {
            throw new ApiError(Server.F_PERMISSION, "wrong verification code");
        }
        return sms;
    }

    /** Checks the code and uses it up. */
    private void useCode(String countryCode, String phone, String code) throws ApiError {
        checkCode(countryCode, phone, code);
        data.sms.get(Data.phoneKey(countryCode, phone)).time = 0;
    }

    private String registerToken(String subject) {
        String token = UUID.randomUUID().toString();
        data.registerTokens.put(token, subject);
        return token;
    }

    private Object register(Req r) throws ApiError {
        String subject = data.registerTokens.get(r.s("registerToken"));
        if (subject == null) {
            throw new ApiError(Server.F_PERMISSION, "the sign-up has expired, please start again");
        }
        String name;
        String googleId = null, countryCode = null, phone = null;
        if (subject.startsWith("google:")) {
            googleId = subject.substring(7);
            name = "Google user " + googleId.substring(Math.max(0, googleId.length() - 4));
        } else {
            Data.Sms sms = data.sms.get(subject);
            if (sms == null || !sms.checked) {
                throw new ApiError(Server.F_PERMISSION, "please verify your phone number first");
            }
            countryCode = subject.substring(0, subject.indexOf(' '));
            phone = subject.substring(subject.indexOf(' ') + 1);
            if (data.byPhone(countryCode, phone) != null) {
                throw new ApiError(Server.F_DUPLICATE, "this phone number is already registered");
            }
            name = null;
        }
        data.registerTokens.remove(r.s("registerToken"));
        Data.Account a = data.newAccount(name);
        if (name == null) {
            a.name = "User" + a.shortId;
        }
        a.googleId = googleId;
        a.countryCode = countryCode;
        a.phone = phone;
        a.pwd = r.s("pwd");
        if (r.has("avatar") && !r.s("avatar").isEmpty()) {
            a.avatar = r.s("avatar");
        }
        if (r.has("gender")) {
            a.gender = r.s("gender");
        }
        a.birthday = r.l("birthday");
        if (r.has("country")) {
            a.country = r.s("country");
        }
        return data.login(a);
    }

    // ---------------------------------------------------------------- profiles

    JsonObject userInfo(Data.Account a, Data.Account me) {
        Data.Live l = data.liveOf(a.uid);
        long sent = 0, got = 0;
        for (Data.GiftRecord g : data.gifts) {
            if (g.from == a.uid) {
                sent += g.count;
            }
            if (g.to == a.uid) {
                got += g.count;
            }
        }
        return Json.o("userBase", data.userBase(a), "userDetail", data.userDetail(a),
                "userPrivacy", a == me ? Json.o("birthday", a.birthday) : null, "relation", data.relation(me, a.uid),
                "live", l == null ? null : data.live(l), "fansCount", data.fans(a.uid), "followCount", a.follows.size(),
                "giftSendCount", sent, "giftReceiveCount", got);
    }

    private Object modify(Req r) throws ApiError {
        Data.Account a = r.me;
        if (r.has("username")) {
            String name = r.s("username").trim();
            if (name.isEmpty() || name.length() > 30) {
                throw new ApiError(Server.F_UNKNOWN, "the nickname must have 1 to 30 characters");
            }
            a.name = name;
        }
        if (r.has("avatar")) {
            a.avatar = r.s("avatar");
        }
        if (r.has("bio")) {
            a.bio = r.s("bio");
        }
        if (r.has("birthday")) {
            a.birthday = r.l("birthday");
        }
        if (r.has("country")) {
            a.country = r.s("country");
        }
        if (r.has("covers")) {
            a.covers = r.list("covers");
        }
        return userInfo(a, a);
    }

    void follow(Data.Account me, Data.Account other, boolean on) throws ApiError {
        if (other == me) {
            throw new ApiError(Server.F_UNKNOWN, "you cannot follow yourself");
        }
        if (!on) {
            me.follows.remove(other.uid);
            return;
        }
        if (other.blacks.contains(me.uid)) {
            throw new ApiError(Server.F_FORBIDDEN, "this user has blocked you");
        }
        if (me.follows.add(other.uid)) {
            Data.Live l = data.liveOf(other.uid);
            if (l != null) {
                l.newFans++;
                if (l.audience.contains(me.uid)) {
                    server.im.room(l, "LIVE_USER_OTHER", me, Json.o("text", "followed the host",
                            "textI18n", "TEXT_LIVE_FOLLOW", "mHtml", Im.html(me.name, "followed the host"),
                            "style", 0, "user", data.imUser(me)));
                }
            }
        }
    }

    private Object report(Req r) throws ApiError {
        data.reports.add(Json.o("from", r.me.uid, "id", r.l("id"), "type", r.s("type"), "reason", r.s("reason"),
                "remark", r.s("remark"), "time", System.currentTimeMillis()));
        return null;
    }

    // ---------------------------------------------------------------- records

    private static long since(boolean monthly) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (monthly) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    private Object liveTime(Data.Account a, boolean monthly) {
        long from = since(monthly);
        Map<String, Long> days = new TreeMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (Data.Live l : data.lives.values()) {
            long end = l.stop > 0 ? l.stop : System.currentTimeMillis();
            if (l.hostUid == a.uid && end >= from) {
                days.merge(f.format(new Date(Math.max(from, l.start))), (end - Math.max(from, l.start)) / 60000, Long::sum);
            }
        }
        List<Object> records = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, Long> e : days.entrySet()) {
            total += e.getValue();
            records.add(Json.o("date", e.getKey(), "duration", e.getValue(), "timeUnit", "min",
                    "validDate", e.getValue() >= 60 ? 1 : 0));
        }
        return Json.o("time", total, "timeUnit", "min", "liveTimeRecordList", records);
    }

    private Object liveIncome(Data.Account a, boolean monthly) {
        long from = since(monthly);
        Map<String, Long> days = new TreeMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (Data.GiftRecord g : data.gifts) {
            if (g.to == a.uid && g.time >= from) {
                days.merge(f.format(new Date(g.time)), g.diamonds, Long::sum);
            }
        }
        List<Object> records = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, Long> e : days.entrySet()) {
            total += e.getValue();
            records.add(Json.o("date", e.getKey(), "income", e.getValue(), "remark", "gifts"));
        }
        return Json.o("income", total, "liveIncomeRecordList", records);
    }
}
