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
import com.sm.pl.stub.server.Server;

import java.util.Collections;

/** The other side of a live, for tests: a second account that calls the stand-in server's gateway. */
class Peer {

    final long uid;
    private final Server server;

    Peer(Server server, String name, String countryCode, String phone, String pwd) {
        this.server = server;
        this.uid = server.createAccount(name, countryCode, phone, pwd);
    }

    /** The whole answer {"code","message","data"} of a gateway call. */
    JsonObject call(String path, Object... params) {
        return server.callAs(uid, path, params);
    }

    /** The data of a call that must succeed. */
    JsonElement ok(String path, Object... params) {
        JsonObject out = call(path, params);
        if (out.get("code").getAsInt() != 0) {
            throw new AssertionError(path + ": " + out);
        }
        return out.get("data");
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
