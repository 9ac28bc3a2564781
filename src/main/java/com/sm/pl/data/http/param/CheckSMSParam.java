/*
 * Sends the phone, its country code and the SMS code as three JSON strings.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Checks the SMS code sent to a phone.
 */
public class CheckSMSParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phone")
    private String phone;

    /**
     * Kept as text so a code such as 0042 keeps its zeros.
     */
    @SerializedName("code")
    private String code;

    public CheckSMSParam(String countryCode, String phone, String code) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.code = code;
    }
}
