/*
 * Request body for one page of nearby anchors: offset and limit pick the page, and lat and lng
 * give the place as doubles.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the anchors near a place.
 */
public class NearbyParam {

    @SerializedName("offset")
    private int offset;

    @SerializedName("limit")
    private int limit;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public NearbyParam(int offset, int limit, double lat, double lng) {
        this.offset = offset;
        this.limit = limit;
        this.lat = lat;
        this.lng = lng;
    }
}
