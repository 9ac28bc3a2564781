package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sm.pl.PearApplication;
import com.sm.pl.service.lbs.LocationInfo;

/**
 * The last location LocationService found, and whether the location tip is still to be shown.
 */
public class LocationRepo {

    private static final String PREFS_NAME = "location";
    private static final String KEY_INFO = "info";
    private static final String KEY_SHOW_DIALOG = "show_dialog";

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;

    public LocationRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(LocationInfo locationInfo) {
        prefs.edit().putString(KEY_INFO, gson.toJson(locationInfo)).apply();
    }

    /**
     * Before any fix this is an empty LocationInfo: no city, coordinates 0 and timestamp 0.
     */
    public LocationInfo getLocationInfo() {
        String json = prefs.getString(KEY_INFO, null);
        if (json == null) {
            return new LocationInfo();
        }
        return gson.fromJson(json, LocationInfo.class);
    }

    public boolean showLocationDialog() {
        return prefs.getBoolean(KEY_SHOW_DIALOG, true);
    }

    public void hideLocationDialog() {
        prefs.edit().putBoolean(KEY_SHOW_DIALOG, false).apply();
    }
}
