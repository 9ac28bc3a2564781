/*
 * Caches the bubble id-to-URL map as a single JSON string in a private preferences file. Each save
 * replaces the whole map, and each read parses it again, so every caller gets its own map and
 * changing it leaves the stored copy alone.
 */
package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sm.pl.PearApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat bubble resources from the last fetch: bubble id (a decimal number) to image URL.
 */
public class BubbleRepo {

    private static final String PREFS_NAME = "bubble";
    private static final String KEY_BUBBLES = "bubbles";

    private final Gson gson = new Gson();
    private final SharedPreferences prefs;

    public BubbleRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces rather than merges: any bubble missing from the new map is gone after this call.
     */
    public void save(Map<String, String> bubbles) {
        prefs.edit().putString(KEY_BUBBLES, gson.toJson(bubbles)).apply();
    }

    /**
     * Empty before the first save.
     */
    public Map<String, String> getBubbles() {
        String json = prefs.getString(KEY_BUBBLES, null);
        if (json == null) {
            return new HashMap<>();
        }
        // The anonymous TypeToken subclass carries the generic type Map<String, String>, so Gson
        // builds string keys and values.
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
