package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Google sign-in with its id token.
 */
public class GoogleLoginParam {

    @SerializedName("idToken")
    private String idToken;

    public GoogleLoginParam(String idToken) {
        this.idToken = idToken;
    }
}
