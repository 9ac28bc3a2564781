package com.sm.pl.data.model;

import java.util.List;

/**
 * A tab of the gift panel: its title and its gifts.
 */
public class GiftCategory {

    private String category;

    private List<Gift> gifts;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
