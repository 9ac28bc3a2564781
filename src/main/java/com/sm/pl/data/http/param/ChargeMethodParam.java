/*
 * Names the country whose charge channels are asked for, sent as countryCode.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * The charge channels of one country.
 */
public class ChargeMethodParam {

    @SerializedName("countryCode")
    private String countryCode;

    public ChargeMethodParam(String countryCode) {
        this.countryCode = countryCode;
    }
}
