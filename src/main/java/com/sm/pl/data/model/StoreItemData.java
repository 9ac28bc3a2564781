package com.sm.pl.data.model;

import java.util.List;

/**
 * One page of a store or of the user's own items.
 */
public class StoreItemData {

    private List<StoreItem> storeItems;

    public List<StoreItem> getStoreItems() {
        return storeItems;
    }

    public void setStoreItems(List<StoreItem> storeItems) {
        this.storeItems = storeItems;
    }
}
