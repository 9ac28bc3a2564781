/*
 * Request body for password login; the constructor stores the country code, phone and password as
 * given, under the keys "countryCode", "phone" and "pwd".
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Login with phone and password.
 */
public class PwdLoginParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("pwd")
    private String pwd;

    public PwdLoginParam(String countryCode, String phone, String pwd) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.pwd = pwd;
    }
}
