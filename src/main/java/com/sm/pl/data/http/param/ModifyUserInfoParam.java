/*
 * Request body for a profile change. It is built empty and filled through setters, and every field
 * is a reference type, so an untouched field stays null.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Profile changes; fields left null are not sent and stay as they are.
 */
public class ModifyUserInfoParam {

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("bio")
    private String bio;

    /**
     * A boxed Long rather than a primitive long, so the birthday can be absent; a primitive would
     * always send 0.
     */
    @SerializedName("birthday")
    private Long birthday;

    @SerializedName("country")
    private String country;

    @SerializedName("covers")
    private List<String> covers;

    @SerializedName("username")
    private String username;

    public ModifyUserInfoParam() {
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
