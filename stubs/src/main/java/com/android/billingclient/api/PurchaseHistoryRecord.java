// Stand-in for Play Billing's PurchaseHistoryRecord: the latest purchase of a product, consumed or
// not.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final String sku;
    private final String purchaseToken;

    PurchaseHistoryRecord(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord: " + sku + " " + purchaseToken;
    }
}
