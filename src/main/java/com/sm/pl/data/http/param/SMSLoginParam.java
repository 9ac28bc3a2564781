/*
 * Request body for SMS-code login; the country code, phone and code are fixed at construction and
 * written under the same JSON names.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Login with phone and SMS code.
 */
public class SMSLoginParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("code")
    private String code;

    public SMSLoginParam(String countryCode, String phone, String code) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.code = code;
    }
}
