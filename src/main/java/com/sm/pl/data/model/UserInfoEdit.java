/*
 * Collects the profile changes for one save in six fields with getters and setters; a new instance
 * has all of them null.
 */
package com.sm.pl.data.model;

import java.util.List;

/**
 * The profile fields to change in one save. Unset fields stay null; a null birthday is not
 * sent.
 */
public class UserInfoEdit {

    private String avatar;

    private String username;

    private String bio;

    private String country;

    /**
     * A boxed Long so that "not set" (null) stays apart from 0, which is a real instant, the epoch
     * itself.
     */
    private Long birthday;

    /**
     * Replaces the cover list as a whole; the list object is held as passed, not copied.
     */
    private List<String> covers;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }
}
