/*
 * Stores each purchase as a row of the billing_purchase table through Room, which maps every field
 * to a column and reads and writes it through the getters and setters. A record moves through the
 * three Status values as the purchase goes from order creation through Play to the server. The
 * same record also keeps the Play order id, purchase token and developer payload.
 */
package com.sm.pl.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One Google Play purchase as the wallet tracks it, keyed by the transaction id of the order the
 * server created for it.
 */
@Entity(tableName = "billing_purchase")
public class BillingPurchase {

    /**
     * CREATEED: before the Play flow; PAYED: Play reported it purchased; ACKED: the server took it.
     */
    public enum Status {
        CREATEED,
        PAYED,
        ACKED
    }

    /**
     * Starts as the empty string so that the non-null primary key holds even before
     * setTransactionId runs. Two records with the same transaction id collide on the key, and the
     * outcome then depends on the insert's conflict strategy.
     */
    @PrimaryKey
    @NonNull
    private String transactionId = "";

    private long uid;

    private String sku;

    /**
     * The formatted price, e.g. "$0.99".
     */
    private String price;

    /**
     * The price in millionths of the currency unit, as Play reports it, so "$0.99" goes with
     * 990000.
     */
    private long priceMicros;

    private String currency;

    private String orderId;

    private String purchaseToken;

    private String developerPayload;

    private Status status;

    /**
     * Milliseconds since the epoch, when the record was created.
     */
    private long time;

    @NonNull
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(@NonNull String transactionId) {
        this.transactionId = transactionId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the purchase token and the developer payload, so logging a record prints
        // neither of them.
        return "BillingPurchase{transactionId=" + transactionId + ", uid=" + uid + ", sku=" + sku
                + ", price=" + price + ", priceMicros=" + priceMicros + ", currency=" + currency
                + ", orderId=" + orderId + ", status=" + status + ", time=" + time + "}";
    }
}
