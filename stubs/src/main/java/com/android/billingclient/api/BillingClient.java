// Stand-in for Play Billing's BillingClient, answering unpaid: the store lists every product asked
// for (with no price known), but every purchase flow comes back USER_CANCELED and no purchase is
// ever owned. Only test code may call setPaidForTests(true): then purchases go through, are owned
// until consumed and show in the purchase history. Results arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final long FLOW_MILLIS = 500;

    private static volatile boolean paidForTests;

    /**
     * The store's purchases for this process: owned ones by token, and the latest one per product.
     */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final Map<String, PurchaseHistoryRecord> HISTORY = new LinkedHashMap<>();
    private static int orderCount;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    /**
     * For tests only; the app never calls it. true makes every purchase flow paid.
     */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, "", 0, ""));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * The outcome goes to the PurchasesUpdatedListener; the returned result says whether the flow
     * could start.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        String sku = params.getSkuDetails().getSku();
        if (!paidForTests) {
            deliverPurchases(BillingResponseCode.USER_CANCELED, null);
            return result(BillingResponseCode.OK);
        }
        Purchase purchase;
        synchronized (OWNED) {
            for (Purchase owned : OWNED.values()) {
                if (owned.getSku().equals(sku)) {
                    deliverPurchases(BillingResponseCode.ITEM_ALREADY_OWNED, null);
                    return result(BillingResponseCode.ITEM_ALREADY_OWNED);
                }
            }
            orderCount++;
            String token = UUID.randomUUID().toString();
            purchase = new Purchase(String.format("GPA.0000-0000-0000-%05d", orderCount), sku, token,
                    Purchase.PurchaseState.PURCHASED, "");
            OWNED.put(token, purchase);
            HISTORY.put(sku, new PurchaseHistoryRecord(sku, token));
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        deliverPurchases(BillingResponseCode.OK, purchases);
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        int code;
        if (!ready) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            synchronized (OWNED) {
                code = OWNED.remove(token) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            }
        }
        mainHandler.post(() -> listener.onConsumeResponse(result(code), token));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<PurchaseHistoryRecord> records;
        synchronized (OWNED) {
            records = new ArrayList<>(HISTORY.values());
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records));
    }

    /**
     * The store's purchase screen is in front for a moment (half a second here); the outcome comes
     * after it closes, as the app expects: it saves its purchase record while the screen shows.
     */
    private void deliverPurchases(int code, List<Purchase> purchases) {
        Thread flow = new Thread(() -> {
            try {
                Thread.sleep(FLOW_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(code), purchases));
        }, "billing-flow");
        flow.setDaemon(true);
        flow.start();
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Pending purchases are allowed; this store never leaves one pending.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
