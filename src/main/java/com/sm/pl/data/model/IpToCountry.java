package com.sm.pl.data.model;

/**
 * The country the request's IP address belongs to, as the full name that Country uses.
 */
public class IpToCountry {

    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
