package com.sm.pl.data.model;

/**
 * The whole record of the logged-in user as the login answers it: base, detail and privacy parts.
 */
public class UserFull {

    private UserBase user;

    private UserDetail userDetail;

    private UserPrivacy userPrivacy;

    public UserBase getUser() {
        return user;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return userPrivacy;
    }

    public void setUserPrivacy(UserPrivacy userPrivacy) {
        this.userPrivacy = userPrivacy;
    }
}
