/*
 * Describes a game-panel prop by name, icon URL and type, and can be parcelled to move between
 * components. Only those three strings go through the parcel, in the order name, iconUrl, type
 * that Props(Parcel) reads back. The nested Detail and ExtraInfo classes are plain holders for a
 * prop type's price; Props has no field of either type, and neither is parcelled.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A prop offered in a live room's game panel, e.g. type "BLIND_BOX". Passed to the panel in a
 * Parcelable list.
 */
public class Props implements Parcelable {

    /**
     * The details of one prop type.
     */
    public static class Detail {

        private ExtraInfo extraInfo;

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
        }
    }

    /**
     * Extra data of a prop: its price in jewels.
     */
    public static class ExtraInfo {

        /**
         * The price is a long in jewels and is 0 when absent.
         */
        private long price;

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }
    }

    /**
     * Android finds this public static CREATOR by name to rebuild a Props from a parcel.
     */
    public static final Creator<Props> CREATOR = new Creator<Props>() {
        @Override
        public Props createFromParcel(Parcel in) {
            return new Props(in);
        }

        @Override
        public Props[] newArray(int size) {
            return new Props[size];
        }
    };

    private String name;

    private String iconUrl;

    private String type;

    public Props() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in Props(Parcel). All three fields are strings, so
        // swapping two writes raises no error but swaps the values on the other side.
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(type);
    }

    protected Props(Parcel in) {
        name = in.readString();
        iconUrl = in.readString();
        type = in.readString();
    }
}
