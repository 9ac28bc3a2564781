package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.pl.PearApplication;

/**
 * The server addresses: the REST gateway and the H5 base URL that gateway discovery (DnsFetcher)
 * saves, and the URL of the discovery file itself. Until discovery saves them, the gateway and H5
 * addresses point at this device, so nothing is sent out before the real addresses are known.
 */
public class BaseUrlRepo {

    public static final String DEFAULT_GATEWAY = "http://localhost";
    public static final String DEFAULT_H5 = "http://localhost";
    public static final String DEFAULT_DNS_URL = "https://storage.example/c.meta";

    private static final String PREFS_NAME = "base_url";
    private static final String KEY_GATEWAY = "gateway";
    private static final String KEY_H5 = "h5";
    private static final String KEY_DNS_URL = "dns_url";

    private final SharedPreferences prefs;

    public BaseUrlRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String loadGw() {
        return prefs.getString(KEY_GATEWAY, DEFAULT_GATEWAY);
    }

    public void saveGw(String gateway) {
        prefs.edit().putString(KEY_GATEWAY, gateway).apply();
    }

    public String loadH5() {
        return prefs.getString(KEY_H5, DEFAULT_H5);
    }

    public void saveH5(String h5) {
        prefs.edit().putString(KEY_H5, h5).apply();
    }

    public String loadDnsUrl() {
        return prefs.getString(KEY_DNS_URL, DEFAULT_DNS_URL);
    }

    public void saveDnsUrl(String dnsUrl) {
        prefs.edit().putString(KEY_DNS_URL, dnsUrl).apply();
    }
}
