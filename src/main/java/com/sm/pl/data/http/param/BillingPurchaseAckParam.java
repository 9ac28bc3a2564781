/*
 * Collects the fields of one purchase acknowledgement through setters before Gson turns it into
 * JSON under the names shown on each field.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A Google Play purchase handed to the server before it is consumed.
 */
public class BillingPurchaseAckParam {

    @SerializedName("sku")
    private String sku;

    @SerializedName("purchaseToken")
    private String purchaseToken;

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("priceMicros")
    private long priceMicros;

    /**
     * Fields start empty. A string that is never set stays null and is left out by Gson's default
     * settings, while priceMicros is sent as 0.
     */
    public BillingPurchaseAckParam() {
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }
}
