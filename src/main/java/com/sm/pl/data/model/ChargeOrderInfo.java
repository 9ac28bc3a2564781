package com.sm.pl.data.model;

/**
 * A created charge order: the payment page to open and the transaction id that ties a Play
 * purchase to the order.
 */
public class ChargeOrderInfo {

    private String url;

    private String transactionId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
