/*
 * Holds one banner as parsed from JSON and passed in Parcels. The fields carry no SerializedName,
 * so Gson matches the JSON keys title, imgUrl and deeplink by field name, and renaming a field
 * changes the key it reads. CREATOR and the protected Parcel constructor rebuild a banner from
 * what writeToParcel emits.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image with a deeplink: home and gift banners, the splash banner and the games of a live
 * room (which also show the title).
 */
public class Banner implements Parcelable {

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    private String title;

    private String imgUrl;

    private String deeplink;

    public Banner() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title, imgUrl and deeplink in that order, and the constructor reads them back the
        // same way. All three are strings, so a mismatch would swap values without error.
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(deeplink);
    }

    protected Banner(Parcel in) {
        title = in.readString();
        imgUrl = in.readString();
        deeplink = in.readString();
    }
}
