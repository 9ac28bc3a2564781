package com.sm.pl.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.sm.pl.stub.server.Server.ApiError;
import static com.sm.pl.stub.server.Server.Req;

/**
 * The stand-in server's wallet and shop: charge countries, methods and SKUs, orders, the billing
 * acknowledgement (the only path that credits diamonds: the SKU's amount, plus the first-charge
 * reward once), charge records; store items and VIP bought with diamonds, my cars and using one.
 */
class Wallet {

    private static final long DAY = 24 * 3600 * 1000L;

    static class Order {
        String transactionId, catalogCode, purchaseToken, price, channel;
        long uid, diamonds, time;
        boolean paid;
    }

    private final Server server;
    private final Data data;
    private final Map<String, Order> orders = new LinkedHashMap<>();

    Wallet(Server server) {
        this.server = server;
        this.data = server.data;
    }

    private JsonObject skus() {
        return data.catObject("skus");
    }

    void routes() {
        server.route("/wallet/channel/state", r -> skus().get("countries"));
        server.route("/wallet/charge/methods", r -> {
            List<Object> methods = new ArrayList<>();
            for (JsonElement e : skus().getAsJsonArray("methods")) {
                JsonObject m = e.getAsJsonObject();
                for (JsonElement c : m.getAsJsonArray("countries")) {
                    if (c.getAsString().equalsIgnoreCase(r.s("countryCode"))) {
                        methods.add(Json.o("name", m.get("name"), "catalogs", m.get("catalogs")));
                    }
                }
            }
            return Json.o("chargeMethodList", methods);
        });
        server.route("/wallet/billing/methods", r -> Json.o("chargeMethodList", Server.arr(java.util.Collections.singletonList(
                Json.o("name", "Google Play", "catalogs", skus().get("billing"))))));
        server.route("/wallet/order/create", r -> {
            JsonObject catalog = catalog(r.s("catalogCode"));
            if (catalog == null) {
                throw new ApiError(Server.F_NOT_FOUND, "no such product");
            }
            Order o = new Order();
            o.transactionId = "T" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 6);
            o.catalogCode = r.s("catalogCode");
            o.uid = r.me.uid;
            o.diamonds = catalog.get("diamonds").getAsLong();
            o.price = catalog.get("price").getAsString();
            o.channel = channel(o.catalogCode);
            o.time = System.currentTimeMillis();
            orders.put(o.transactionId, o);
            return Json.o("url", server.h5Url() + "/pay.html?transactionId=" + o.transactionId, "transactionId", o.transactionId);
        });
        server.route("/wallet/billing/ack", this::ack);
        server.route("/wallet/charge/records", r -> {
            List<Object> out = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.uid == r.me.uid) {
                    out.add(0, Json.o("transactionId", o.transactionId, "jewel", o.diamonds, "price", o.price,
                            "channel", o.channel, "time", o.time, "status", o.paid ? "PAID" : "UNPAID"));
                }
            }
            return Server.page(out, r);
        });
        server.route("/wallet/firstcharge/state", r -> {
            Data.Account a = r.l("userId") == 0 ? r.me : data.need(r.l("userId"));
            return Json.o("firstCharge", !a.charged, "url", server.h5Url() + "/first_charge.html");
        });
        server.route("/misc/charge/first/reward", r -> Json.o("diamonds",
                r.me.charged ? 0 : skus().get("firstChargeReward").getAsLong()));

        for (String kind : new String[]{"headwear", "car", "bubble"}) {
            server.route("/shop/" + kind + "/list", r -> {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : data.catObject("store").getAsJsonArray(kind)) {
                    if (e.getAsJsonObject().get("codeForVip").getAsInt() == 0) {
                        out.add(item(e.getAsJsonObject(), r.me));
                    }
                }
                return Json.o("storeItems", out);
            });
            server.route("/shop/" + kind + "/buy", r -> {
                buy(r.me, kind, r.i("id"), r.has("count") ? Math.max(1, r.i("count")) : 1);
                return null;
            });
        }
        server.route("/shop/car/mine", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : data.catObject("store").getAsJsonArray("car")) {
                Long expire = r.me.items.get(e.getAsJsonObject().get("id").getAsInt());
                if (expire != null && expire > System.currentTimeMillis()) {
                    out.add(item(e.getAsJsonObject(), r.me));
                }
            }
            return Json.o("storeItems", out);
        });
        server.route("/shop/car/use", r -> {
            JsonObject item = byCode("car", r.i("id"));
            int id = item == null ? 0 : item.get("id").getAsInt();
            if (item == null || r.me.items.getOrDefault(id, 0L) < System.currentTimeMillis()) {
                throw new ApiError(Server.F_NOT_FOUND, "you do not own this car");
            }
            r.me.car = r.b("use") ? id : (r.me.car == id ? 0 : r.me.car);
            return null;
        });
        server.route("/shop/vip/list", r -> {
            List<Object> vips = new ArrayList<>();
            String mine = data.vipOf(r.me);
            // a user without VIP holds no tier: "mine" has no vipLevel
            JsonObject mineView = new JsonObject();
            for (JsonElement e : data.catArray("vips")) {
                JsonObject v = vip(e.getAsJsonObject(), r.me);
                vips.add(v);
                if (e.getAsJsonObject().get("vipLevel").getAsString().equals(mine)) {
                    mineView = v;
                }
            }
            return Json.o("mine", mineView, "vips", vips);
        });
        server.route("/shop/vip/buy", r -> {
            buyVip(r.me, r.i("id"));
            return null;
        });
    }

    // ---------------------------------------------------------------- charging

    private JsonObject catalog(String code) {
        List<JsonArray> lists = new ArrayList<>();
        lists.add(skus().getAsJsonArray("billing"));
        for (JsonElement m : skus().getAsJsonArray("methods")) {
            lists.add(m.getAsJsonObject().getAsJsonArray("catalogs"));
        }
        for (JsonArray list : lists) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("catalogCode").getAsString().equals(code)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The name of the charge method a catalog code belongs to. */
    private String channel(String code) {
        for (JsonElement m : skus().getAsJsonArray("methods")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("catalogs")) {
                if (e.getAsJsonObject().get("catalogCode").getAsString().equals(code)) {
                    return m.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "Google Play";
    }

    private Object ack(Req r) throws ApiError {
        Order o = orders.get(r.s("transactionId"));
        if (o == null || o.uid != r.me.uid) {
            throw new ApiError(Server.F_NOT_FOUND, "order not found");
        }
        if (!o.catalogCode.equals(r.s("sku")) || r.s("purchaseToken") == null || r.s("purchaseToken").isEmpty()) {
            throw new ApiError(Server.F_UNKNOWN, "the purchase does not match the order");
        }
        if (o.paid) {
            return null;
        }
        for (Order other : orders.values()) {
            if (r.s("purchaseToken").equals(other.purchaseToken)) {
                throw new ApiError(Server.F_DUPLICATE, "this purchase was already used");
            }
        }
        o.paid = true;
        o.purchaseToken = r.s("purchaseToken");
        long reward = r.me.charged ? 0 : skus().get("firstChargeReward").getAsLong();
        r.me.diamonds += o.diamonds + reward;
        if (!r.me.charged) {
            r.me.charged = true;
            server.im.chat(r.me.uid, "OFFICIAL", null, Json.o("text",
                    "Thanks for your first charge! " + reward + " diamonds were added as a reward.",
                    "textI18n", "TEXT_FIRST_CHARGE_100_DIAMOND"));
        }
        return null;
    }

    // ---------------------------------------------------------------- shop

    private JsonObject byCode(String kind, int code) {
        for (JsonElement e : data.catObject("store").getAsJsonArray(kind)) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prices")) {
                if (p.getAsJsonObject().get("code").getAsInt() == code) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject price(JsonObject item, int code) {
        for (JsonElement p : item.getAsJsonArray("prices")) {
            if (p.getAsJsonObject().get("code").getAsInt() == code) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject item(JsonObject e, Data.Account me) {
        JsonObject v = data.abs(e).getAsJsonObject();
        int id = e.get("id").getAsInt();
        Long expire = me.items.get(id);
        v.remove("id");
        v.addProperty("expireTime", expire == null ? 0 : expire);
        v.addProperty("use", expire != null && expire > System.currentTimeMillis()
                && (me.car == id || me.headwear == id || me.bubble == id));
        v.add("price", e.getAsJsonArray("prices").get(0));
        return v;
    }

    private void spend(Data.Account me, long diamonds) throws ApiError {
        if (me.diamonds < diamonds) {
            throw new ApiError(Server.F_BALANCE, "not enough diamonds");
        }
        me.diamonds -= diamonds;
        if (data.addExp(me, diamonds)) {
            server.im.chat(me.uid, "USER_LEVEL_UP", null, Json.o("level", me.level));
        }
    }

    private long extend(Data.Account me, int id, long millis) {
        long from = Math.max(System.currentTimeMillis(), me.items.getOrDefault(id, 0L));
        me.items.put(id, from + millis);
        return from + millis;
    }

    private void buy(Data.Account me, String kind, int code, int count) throws ApiError {
        JsonObject item = byCode(kind, code);
        if (item == null) {
            throw new ApiError(Server.F_NOT_FOUND, "no such item");
        }
        if (item.get("codeForVip").getAsInt() > 0) {
            throw new ApiError(Server.F_PERMISSION, "this item comes with VIP");
        }
        JsonObject p = price(item, code);
        spend(me, p.get("jewel").getAsLong() * count);
        int id = item.get("id").getAsInt();
        extend(me, id, p.get("days").getAsLong() * count * DAY);
        if (kind.equals("headwear")) {
            me.headwear = id;
        } else if (kind.equals("bubble")) {
            me.bubble = id;
        } else if (me.car == 0 || me.items.getOrDefault(me.car, 0L) < System.currentTimeMillis()) {
            me.car = id;
        }
    }

    private JsonObject vip(JsonObject e, Data.Account me) {
        JsonObject v = data.abs(e).getAsJsonObject();
        boolean mine = e.get("vipLevel").getAsString().equals(data.vipOf(me));
        v.remove("carId");
        v.remove("cards");
        v.addProperty("expireTime", mine ? me.vipExpire : 0);
        v.addProperty("select", mine);
        return v;
    }

    private void buyVip(Data.Account me, int code) throws ApiError {
        JsonObject tier = null;
        for (JsonElement e : data.catArray("vips")) {
            if (e.getAsJsonObject().getAsJsonObject("price").get("code").getAsInt() == code) {
                tier = e.getAsJsonObject();
                break;
            }
        }
        if (tier == null) {
            throw new ApiError(Server.F_NOT_FOUND, "no such VIP");
        }
        String current = data.vipOf(me);
        String level = tier.get("vipLevel").getAsString();
        if (current != null && current.compareTo(level) > 0) {
            throw new ApiError(Server.F_FORBIDDEN, "you already have a higher VIP");
        }
        JsonObject p = tier.getAsJsonObject("price");
        spend(me, p.get("jewel").getAsLong());
        long days = p.get("days").getAsLong() * DAY;
        me.vipExpire = (level.equals(current) ? me.vipExpire : System.currentTimeMillis()) + days;
        me.vip = level;
        int car = tier.get("carId").getAsInt();
        me.items.put(car, me.vipExpire);
        me.car = car;
        me.recommendCards += tier.get("cards").getAsInt();
    }
}
