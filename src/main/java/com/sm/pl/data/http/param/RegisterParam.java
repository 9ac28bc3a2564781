/*
 * Request body for registration, carrying the profile together with the registerToken that names
 * the account. All seven values are set once in the constructor and there are no setters. Gson
 * writes the Gender enum by its constant name, unless a SerializedName on the constant says
 * otherwise.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.data.model.Gender;

/**
 * Registers the account named by registerToken with its profile.
 */
public class RegisterParam {

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("gender")
    private Gender gender;

    @SerializedName("birthday")
    private long birthday;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("country")
    private String country;

    @SerializedName("pwd")
    private String pwd;

    @SerializedName("registerToken")
    private String registerToken;

    public RegisterParam(String avatar, Gender gender, long birthday, String countryCode, String country, String pwd, String registerToken) {
        this.avatar = avatar;
        this.gender = gender;
        this.birthday = birthday;
        this.countryCode = countryCode;
        this.country = country;
        this.pwd = pwd;
        this.registerToken = registerToken;
    }
}
