package com.sm.pl.data.model;

/**
 * The answer of a per-period charge of a private room: the viewer's account after the charge and
 * the price of the next period.
 */
public class PayPriceMinuteData {

    private Account account;

    private long priceInPeriod;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public long getPriceInPeriod() {
        return priceInPeriod;
    }

    public void setPriceInPeriod(long priceInPeriod) {
        this.priceInPeriod = priceInPeriod;
    }
}
