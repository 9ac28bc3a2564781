/*
 * Carries one anchor's uid for a request; Gson writes it as {"uid":n}.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * An anchor by uid.
 */
public class AnchorParam {

    @SerializedName("uid")
    private long uid;

    public AnchorParam(long uid) {
        this.uid = uid;
    }
}
