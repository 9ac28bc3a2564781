package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Sets the password of a phone account, proven by its SMS code.
 */
public class SetPwdParam {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("code")
    private String code;

    @SerializedName("pwd")
    private String pwd;

    public SetPwdParam(String countryCode, String phone, String code, String pwd) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.code = code;
        this.pwd = pwd;
    }
}
