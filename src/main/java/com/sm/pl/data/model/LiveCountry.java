/*
 * LiveCountry is a plain holder of a code, a name and a flag that Android can write to and rebuild
 * from a Parcel. writeToParcel and the Parcel constructor must keep the same three-string order.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country with live rooms: its code, name and flag image. Passed as a Parcelable list to the
 * country tabs.
 */
public class LiveCountry implements Parcelable {

    /**
     * Used by the framework to recreate entries from a Parcel, including arrays of them.
     */
    public static final Creator<LiveCountry> CREATOR = new Creator<LiveCountry>() {
        @Override
        public LiveCountry createFromParcel(Parcel in) {
            return new LiveCountry(in);
        }

        @Override
        public LiveCountry[] newArray(int size) {
            return new LiveCountry[size];
        }
    };

    private String code;

    private String name;

    private String flag;

    public LiveCountry() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, name, flag; swapping two writes would silently swap the values on the
        // other side, because all three are Strings.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(flag);
    }

    protected LiveCountry(Parcel in) {
        code = in.readString();
        name = in.readString();
        flag = in.readString();
    }
}
