package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Where the user is: a city or address and its coordinates.
 */
public class CheckParam {

    @SerializedName("city")
    private String city;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public CheckParam(String city, double lat, double lng) {
        this.city = city;
        this.lat = lat;
        this.lng = lng;
    }
}
