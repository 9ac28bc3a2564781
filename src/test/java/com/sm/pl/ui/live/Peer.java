package com.sm.pl.ui.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sm.pl.stub.server.Server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The other side of a live, for tests: a second account that calls the stand-in server's gateway
 * the way the app does ({"uid","token","params"}), signed in with its own password.
 */
class Peer {

    final long uid;
    private final Server server;
    private final String token;

    Peer(Server server, String name, String countryCode, String phone, String pwd) {
        this.server = server;
        this.uid = server.createAccount(name, countryCode, phone, pwd);
        JsonObject login = post(server, 0, null, "/login/pwd",
                o("countryCode", countryCode, "phone", phone, "pwd", pwd));
        this.token = data(login).getAsJsonObject().get("token").getAsString();
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    /** The whole answer {"code","message","data"} of a gateway call. */
    JsonObject call(String path, Object... params) {
        return post(server, uid, token, path, o(params));
    }

    /** The data of a call that must succeed. */
    JsonElement ok(String path, Object... params) {
        JsonObject out = call(path, params);
        if (out.get("code").getAsInt() != 0) {
            throw new AssertionError(path + ": " + out);
        }
        return out.get("data");
    }

    private static JsonElement data(JsonObject out) {
        if (out.get("code").getAsInt() != 0) {
            throw new AssertionError(out.toString());
        }
        return out.get("data");
    }

    private static JsonObject post(Server server, long uid, String token, String path, JsonObject params) {
        try {
            JsonObject body = new JsonObject();
            body.addProperty("uid", uid);
            body.addProperty("token", token);
            body.add("params", params);
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the hot list this account sees holds the host's live under this title. */
    boolean seesInHot(long hostUid, String title) {
        JsonArray anchors = ok("/main/list/hot", "offset", 0, "limit", 50).getAsJsonObject().getAsJsonArray("anchors");
        for (JsonElement e : anchors) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonObject("userBase").get("uid").getAsLong() == hostUid
                    && title.equals(a.getAsJsonObject("live").get("title").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buys diamonds as the wallet does: an order on the server, the purchase through the billing
     * client (the test has set billing paid), then the server's acknowledgement of it.
     */
    void buyDiamonds(Activity activity, String sku) {
        String transactionId = ok("/wallet/order/create", "catalogCode", sku).getAsJsonObject()
                .get("transactionId").getAsString();
        Purchase[] bought = new Purchase[1];
        BillingClient client = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener((result, purchases) -> bought[0] = purchases == null ? null : purchases.get(0)).build();
        SkuDetails[] details = new SkuDetails[1];
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku))
                        .setType(BillingClient.SkuType.INAPP).build(), (r, list) -> details[0] = list.get(0));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details[0]).build());
        long end = System.currentTimeMillis() + 10_000;
        while (bought[0] == null && System.currentTimeMillis() < end) {
            // the store answers the flow after a moment, on the main looper
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        ok("/wallet/billing/ack", "transactionId", transactionId, "sku", sku,
                "purchaseToken", bought[0].getPurchaseToken());
        client.consumeAsync(com.android.billingclient.api.ConsumeParams.newBuilder()
                .setPurchaseToken(bought[0].getPurchaseToken()).build(), (r, token) -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
