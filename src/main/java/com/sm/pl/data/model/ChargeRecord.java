package com.sm.pl.data.model;

/**
 * One row of the charge history: the order, the diamonds it bought, what was paid and through
 * which channel, when, and its state (e.g. "SUCCESS", "PENDING", "FAILED").
 */
public class ChargeRecord {

    private String transactionId;

    private long jewel;

    /**
     * The price as shown to the buyer, with its currency, e.g. "US$0.99".
     */
    private String price;

    private String channel;

    /**
     * Milliseconds since the epoch.
     */
    private long time;

    private String status;

    public String getTransactionId() {
        return transactionId;
    }

    public long getJewel() {
        return jewel;
    }

    public String getPrice() {
        return price;
    }

    public String getChannel() {
        return channel;
    }

    public long getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
