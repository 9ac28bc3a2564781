package com.sm.pl.data.model;

/**
 * The gateway discovery file: the REST gateway URL and the H5 base URL.
 */
public class DN {

    private String url;

    private String h5Url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
