package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for an SMS code for a phone.
 */
public class SMSParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phone")
    private String phone;

    public SMSParam(String countryCode, String phone) {
        this.countryCode = countryCode;
        this.phone = phone;
    }
}
