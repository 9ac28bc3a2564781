/*
 * Holds a calling code and a country name, parcelled as two strings. writeToParcel writes code
 * then fullName, and the Parcel constructor reads them back in that order, so a new field must be
 * added at the same place in both.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country of the phone-number screens: its calling code (e.g. "86") and its full name. Passed
 * between screens as a Parcelable.
 */
public class Country implements Parcelable {

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    private String code;

    private String fullName;

    public Country() {
    }

    /**
     * Sets only the code, so fullName stays null until setFullName is called; Parcel string writes
     * accept null, so that null survives a parcel round trip.
     */
    public Country(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(fullName);
    }

    protected Country(Parcel in) {
        code = in.readString();
        fullName = in.readString();
    }
}
