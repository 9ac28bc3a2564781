package com.sm.pl.data.model;

/**
 * The short user lookup: only the base part.
 */
public class SimpleUserInfo {

    private UserBase userBase;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }
}
