/*
 * Holds a user's bio, age and cover list, filled by setters or Gson and passed as a Parcelable,
 * with writeToParcel and the Parcel constructor keeping the same field order.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The profile part of a user record: bio, age and cover photo URLs.
 */
public class UserDetail implements Parcelable {

    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    private String bio;

    private int age;

    private List<String> covers;

    public UserDetail() {
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bio);
        dest.writeInt(age);
        // A null list is written as a null marker, and createStringArrayList below then returns
        // null instead of an empty list.
        dest.writeStringList(covers);
    }

    protected UserDetail(Parcel in) {
        bio = in.readString();
        age = in.readInt();
        // The list read back is a new ArrayList, not the one that was written.
        covers = in.createStringArrayList();
    }
}
