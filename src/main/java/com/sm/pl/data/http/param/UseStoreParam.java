package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Uses a bought store item, or stops using it.
 */
public class UseStoreParam {

    @SerializedName("id")
    private int id;

    @SerializedName("use")
    private boolean use;

    public UseStoreParam(int id, boolean use) {
        this.id = id;
        this.use = use;
    }
}
