package com.sm.pl.data.model;

/**
 * Result of sending a gift: the sender's balance afterwards.
 */
public class GiftSend {

    private Account account;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
