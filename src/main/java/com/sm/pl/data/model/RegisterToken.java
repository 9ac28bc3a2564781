package com.sm.pl.data.model;

/**
 * The token that allows a registration, answered when a phone or third-party account is not
 * registered yet.
 */
public class RegisterToken {

    /**
     * The token the next registration sends. Set by the phone check and by the fill-profile
     * screen, and kept for the life of the process.
     */
    public static String sToken;

    private String registerToken;

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }
}
