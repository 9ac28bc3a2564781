/*
 * Extends LiveChat with two strings: the JSON "svgaUrl" kept in mCar, and "quality" kept as text
 * rather than as a number.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveVipEntry extends LiveChat {

    @SerializedName("svgaUrl")
    private String mCar;

    @SerializedName("quality")
    private String mQuality;

    public String getCar() {
        return mCar;
    }

    public String getQuality() {
        return mQuality;
    }

    public void setCar(String car) {
        mCar = car;
    }

    public void setQuality(String quality) {
        mQuality = quality;
    }
}
