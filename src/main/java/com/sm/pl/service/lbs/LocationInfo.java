/*
 * Holds the result of one reverse-geocoded location fix: coordinates, country, province, city and
 * street, plus the time the record was built.
 */
package com.sm.pl.service.lbs;

public class LocationInfo {

    private double latitude;
    private double longitude;
    /**
     * The country, province and street values have setters but no getters, so outside this class
     * they show up only through toString.
     */
    private String countryCode;
    private String countryName;
    private String province;
    private String city;
    private String street;
    /**
     * Epoch milliseconds taken from System.currentTimeMillis() when the record is filled; toString
     * leaves it out.
     */
    private long timestamp;

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        // %f prints each coordinate with six decimal places, and any address part that is absent
        // appears as the text null.
        return String.format("LocationInfo{latitude:%f, longitude:%f, countryCode:%s, countryName:%s, province:%s, city:%s, street:%s}",
                latitude, longitude, countryCode, countryName, province, city, street);
    }
}
