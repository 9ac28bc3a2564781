package com.sm.pl.data.model;

/**
 * The answer of a login. On success it carries the session token, the user, the IM settings and
 * the check-in data; when registration is needed it carries the register token and the
 * third-party name and avatar instead.
 */
public class LoginData {

    private String token;

    private UserFull fullUser;

    private IMSettings imSettings;

    private Checkin checkin;

    private String registerToken;

    private String userName;

    private String avatar;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserFull getFullUser() {
        return fullUser;
    }

    public void setFullUser(UserFull fullUser) {
        this.fullUser = fullUser;
    }

    public IMSettings getIMSettings() {
        return imSettings;
    }

    public void setIMSettings(IMSettings imSettings) {
        this.imSettings = imSettings;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
