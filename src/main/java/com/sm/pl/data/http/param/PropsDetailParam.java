package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A prop by id, e.g. BLIND_BOX.
 */
public class PropsDetailParam {

    @SerializedName("propId")
    private String propId;

    public PropsDetailParam(String propId) {
        this.propId = propId;
    }
}
