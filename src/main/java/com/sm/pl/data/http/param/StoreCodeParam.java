package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A store item by id and how many to buy (VIP: no count).
 */
public class StoreCodeParam {

    @SerializedName("id")
    private int id;

    @SerializedName("count")
    private Integer count;

    public StoreCodeParam(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public StoreCodeParam(int id) {
        this.id = id;
    }
}
