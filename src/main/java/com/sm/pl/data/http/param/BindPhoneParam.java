package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A phone to bind to the account, with its SMS code and a password. Also the data of the bind check: the phone already bound.
 */
public class BindPhoneParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("pwd")
    private String pwd;

    @SerializedName("code")
    private String code;

    public BindPhoneParam(String countryCode, String phone, String pwd, String code) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.pwd = pwd;
        this.code = code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhone() {
        return phone;
    }
}
