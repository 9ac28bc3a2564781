/*
 * Carries one chargeable country's code and display name between screens by parcelling.
 * writeToParcel writes the code and then the name, and the Parcel constructor reads them back in
 * that same order, so any field added must go at the same place in both. CREATOR rebuilds each
 * element of the list.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country the wallet can charge in. Passed as a Parcelable list to the country dialog.
 */
public class ChargeSupportedCountry implements Parcelable {

    /**
     * Android finds this field by its name CREATOR when unparcelling, and each instance is rebuilt
     * through the protected Parcel constructor below.
     */
    public static final Creator<ChargeSupportedCountry> CREATOR = new Creator<ChargeSupportedCountry>() {
        @Override
        public ChargeSupportedCountry createFromParcel(Parcel in) {
            return new ChargeSupportedCountry(in);
        }

        @Override
        public ChargeSupportedCountry[] newArray(int size) {
            return new ChargeSupportedCountry[size];
        }
    };

    private String countryCode;

    private String countryName;

    public ChargeSupportedCountry() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(countryName);
    }

    protected ChargeSupportedCountry(Parcel in) {
        countryCode = in.readString();
        countryName = in.readString();
    }
}
