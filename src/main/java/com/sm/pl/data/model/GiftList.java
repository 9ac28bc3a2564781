package com.sm.pl.data.model;

import java.util.List;

/**
 * The gift panel's content: the user's balance, the gifts of the first tab and any further
 * categories. The bag call returns it too, with the bag items as gifts.
 */
public class GiftList {

    private Account account;

    private List<Gift> gifts;

    private List<GiftCategory> otherCategories;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public List<GiftCategory> getOtherCategories() {
        return otherCategories;
    }

    public void setOtherCategories(List<GiftCategory> otherCategories) {
        this.otherCategories = otherCategories;
    }
}
