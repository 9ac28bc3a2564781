/*
 * Carries one user's public profile: Gson fills it from the live payloads, and it crosses between
 * screens as a Parcelable of its own or nested in other records. writeToParcel and the Parcel
 * constructor form a pair that must list the fields in the same order and with the same types, so
 * a new field has to go in at the same place in both. The VIP level travels as its constant name
 * and is turned back into a Vip.Level on reading; the rank tag travels as a nested Parcelable.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The public part of a user record, made by Gson and passed as a Parcelable (inside Anchor and
 * UserInfo). Avatar and headwear travel as "head" and "headbox", as in the live payloads.
 */
public class UserBase implements Parcelable {

    /**
     * Android rebuilds instances through this field, which must stay public static and named
     * CREATOR; it hands the Parcel to the protected constructor.
     */
    public static final Creator<UserBase> CREATOR = new Creator<UserBase>() {
        @Override
        public UserBase createFromParcel(Parcel in) {
            return new UserBase(in);
        }

        @Override
        public UserBase[] newArray(int size) {
            return new UserBase[size];
        }
    };

    private long uid;

    private long shortId;

    private String name;

    @SerializedName("head")
    private String avatar;

    @SerializedName("headbox")
    private String headwear;

    /**
     * Compared with the Gender constant names, e.g. "male".
     */
    private String gender;

    /**
     * The country's full name.
     */
    private String country;

    private int level;

    private String levelIcon;

    /**
     * Null when the user has no VIP.
     */
    private Vip.Level vipLevel;

    private String vipLevelIcon;

    /**
     * Null when the user is on no rank list.
     */
    private RankTag rankTag;

    private String leftShoulder;

    private String rightShoulder;

    /**
     * The no-argument constructor lets Gson create the object before it sets the fields from JSON.
     */
    public UserBase() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public Vip.Level getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Vip.Level vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipLevelIcon() {
        return vipLevelIcon;
    }

    public void setVipLevelIcon(String vipLevelIcon) {
        this.vipLevelIcon = vipLevelIcon;
    }

    public RankTag getRankTag() {
        return rankTag;
    }

    public void setRankTag(RankTag rankTag) {
        this.rankTag = rankTag;
    }

    public String getLeftShoulder() {
        return leftShoulder;
    }

    public void setLeftShoulder(String leftShoulder) {
        this.leftShoulder = leftShoulder;
    }

    public String getRightShoulder() {
        return rightShoulder;
    }

    public void setRightShoulder(String rightShoulder) {
        this.rightShoulder = rightShoulder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * UserBase(Parcel) reads back in exactly this order. The VIP level goes as its constant name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(shortId);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(headwear);
        dest.writeString(gender);
        dest.writeString(country);
        dest.writeInt(level);
        dest.writeString(levelIcon);
        // A missing level is written as a null string, which the reading side turns back into a
        // null level instead of calling valueOf.
        dest.writeString(vipLevel == null ? null : vipLevel.name());
        dest.writeString(vipLevelIcon);
        // writeParcelable also records the class name, and writes a null marker when there is no
        // rank tag, so readParcelable below gives null back.
        dest.writeParcelable(rankTag, flags);
        dest.writeString(leftShoulder);
        dest.writeString(rightShoulder);
    }

    /**
     * Reads the fields in writeToParcel's order; reading one out of place would shift every later
     * field onto the wrong value.
     */
    protected UserBase(Parcel in) {
        uid = in.readLong();
        shortId = in.readLong();
        name = in.readString();
        avatar = in.readString();
        headwear = in.readString();
        gender = in.readString();
        country = in.readString();
        level = in.readInt();
        levelIcon = in.readString();
        String vip = in.readString();
        // Example: "vip3" read back gives Vip.Level.vip3; a name that no constant has would make
        // valueOf throw.
        vipLevel = vip == null ? null : Vip.Level.valueOf(vip);
        vipLevelIcon = in.readString();
        // RankTag's class loader is passed so the nested Parcelable's class can be found when it
        // is rebuilt.
        rankTag = in.readParcelable(RankTag.class.getClassLoader());
        leftShoulder = in.readString();
        rightShoulder = in.readString();
    }
}
