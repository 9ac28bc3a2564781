/*
 * Reads the app language list from a JSON asset and keeps the user's pick as JSON text in a
 * private preferences file. loadAll parses the asset again on every call, and getSelectedLanguage
 * turns the stored text back into a Language, so whatever saveSelectedLanguage last wrote is what
 * later reads return.
 */
package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sm.pl.data.model.Language;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app languages (assets/languages.json; the first, with an empty name, follows the system)
 * and the one the user selected.
 */
public class LanguageRepo {

    private static final String LANGUAGES_ASSET = "languages.json";
    private static final String PREFS_NAME = "language";
    private static final String KEY_SELECTED = "selected";

    private final Gson gson = new Gson();
    private final Context context;
    private final SharedPreferences prefs;

    public LanguageRepo(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public List<Language> loadAll() {
        // Try-with-resources closes the reader. A missing asset or malformed JSON ends up in the
        // catch below.
        try (Reader reader = new InputStreamReader(context.getAssets().open(LANGUAGES_ASSET), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, new TypeToken<List<Language>>() {
            }.getType());
        } catch (Exception e) {
            // Any read or parse failure yields an empty list instead of an exception.
            return new ArrayList<>();
        }
    }

    /**
     * The saved choice, or following the system (empty name, language and country) before one.
     */
    public Language getSelectedLanguage() {
        String json = prefs.getString(KEY_SELECTED, null);
        if (json == null) {
            return new Language("", "", "");
        }
        return gson.fromJson(json, Language.class);
    }

    public void saveSelectedLanguage(Language language) {
        // apply() writes in the background, so the call returns before the file is stored.
        prefs.edit().putString(KEY_SELECTED, gson.toJson(language)).apply();
    }
}
