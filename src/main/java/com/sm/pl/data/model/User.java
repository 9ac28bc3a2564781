/*
 * Holds the signed-in user as one Room row in table "user", keyed by uid, with the session token
 * and the profile fields copied out of the user records. Room fills and reads the private fields
 * through the getters and setters, and StringListConverter turns the covers list into one column
 * and back. The VIP level is kept as text, with two setters: one takes the text as it is, the
 * other takes a Vip.Level and stores its name.
 */
package com.sm.pl.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.sm.pl.data.db.StringListConverter;

import java.util.List;

/**
 * The signed-in user as stored on the device: the session token and the profile parts the screens
 * show. One row at most.
 */
@Entity(tableName = "user")
@TypeConverters(StringListConverter.class)
public class User {

    /**
     * The primary key; a new User has 0 here until setUid is called.
     */
    @PrimaryKey
    private long uid;

    private String token;

    private long shortId;

    private String name;

    private String avatar;

    private String headwear;

    /**
     * A Gender constant name, e.g. "male".
     */
    private String gender;

    private String country;

    private int level;

    private String levelIcon;

    /**
     * A Vip.Level constant name, e.g. "vip1", or null without VIP.
     */
    private String vipLevel;

    private String vipLevelIcon;

    /**
     * Age and birthday are stored side by side and nothing in this class derives one from the
     * other, so both must be set to stay in step.
     */
    private int age;

    private String bio;

    /**
     * Written to one column by StringListConverter; null until setCovers is called.
     */
    private List<String> covers;

    /**
     * Milliseconds since the epoch.
     */
    private long birthday;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getShortId() {
        return shortId;
    }

    public void setShortId(long shortId) {
        this.shortId = shortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadwear() {
        return headwear;
    }

    public void setHeadwear(String headwear) {
        this.headwear = headwear;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Stores the text unchecked; Vip.Level.valueOf on getVipLevel() throws
     * IllegalArgumentException for text that is no constant name, such as "VIP1".
     */
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Keeps the constant's name; null clears it.
     */
    public void setVipLevel(Vip.Level vipLevel) {
        // Example: Vip.Level.vip2 becomes "vip2", the same text getVipLevel then returns.
        this.vipLevel = vipLevel == null ? null : vipLevel.name();
    }

    public String getVipLevelIcon() {
        return vipLevelIcon;
    }

    public void setVipLevelIcon(String vipLevelIcon) {
        this.vipLevelIcon = vipLevelIcon;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
