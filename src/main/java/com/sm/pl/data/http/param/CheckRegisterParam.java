/*
 * Carries the country code and phone number as strings, so a leading zero in either is kept.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Asks whether a phone has an account.
 */
public class CheckRegisterParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phone")
    private String phone;

    public CheckRegisterParam(String countryCode, String phone) {
        this.countryCode = countryCode;
        this.phone = phone;
    }
}
