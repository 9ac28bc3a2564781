/*
 * Holds three strings, the register token, user name and avatar, and moves them between screens as
 * a parcel in the order registerToken, username, avatar.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a third-party login hands to the fill-profile screen when the account must still be
 * registered: the register token and the third-party name and avatar.
 */
public class ThirdPartRegisterInfo implements Parcelable {

    /**
     * Android looks up this field by name when unparcelling, so it has to stay a public static
     * final Creator.
     */
    public static final Creator<ThirdPartRegisterInfo> CREATOR = new Creator<ThirdPartRegisterInfo>() {
        @Override
        public ThirdPartRegisterInfo createFromParcel(Parcel in) {
            return new ThirdPartRegisterInfo(in);
        }

        @Override
        public ThirdPartRegisterInfo[] newArray(int size) {
            return new ThirdPartRegisterInfo[size];
        }
    };

    /**
     * Any of the three may be null. readString returns null for a string written as null, so nulls
     * survive the trip.
     */
    private String registerToken;

    private String username;

    private String avatar;

    /**
     * The no-argument constructor leaves all three fields null until the setters run.
     */
    public ThirdPartRegisterInfo() {
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ThirdPartRegisterInfo(Parcel) reads in this same order. All three are strings, so if the
        // two get out of step nothing fails, but the values are swapped.
        dest.writeString(registerToken);
        dest.writeString(username);
        dest.writeString(avatar);
    }

    protected ThirdPartRegisterInfo(Parcel in) {
        registerToken = in.readString();
        username = in.readString();
        avatar = in.readString();
    }
}
