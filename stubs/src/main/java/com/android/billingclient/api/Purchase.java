// Stand-in for Play Billing's Purchase: one bought product, owned until consumed.
package com.android.billingclient.api;

public class Purchase {

    /**
     * Only PURCHASED is defined here; Play Billing also defines UNSPECIFIED_STATE and PENDING.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private final String developerPayload;

    Purchase(String orderId, String sku, String purchaseToken, int purchaseState, String developerPayload) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + orderId + " " + sku;
    }
}
