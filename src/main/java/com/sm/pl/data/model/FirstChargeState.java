package com.sm.pl.data.model;

/**
 * Whether the first-charge offer applies, and the page that shows it.
 */
public class FirstChargeState {

    private boolean firstCharge;

    private String url;

    public boolean isFirstCharge() {
        return firstCharge;
    }

    public void setFirstCharge(boolean firstCharge) {
        this.firstCharge = firstCharge;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
