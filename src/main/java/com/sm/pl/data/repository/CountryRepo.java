package com.sm.pl.data.repository;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sm.pl.PearApplication;
import com.sm.pl.data.model.Country;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The countries with their calling codes, from assets/countries.json. The ones marked login are
 * those a phone number can be registered from.
 */
public class CountryRepo {

    private static final String COUNTRIES_ASSET = "countries.json";

    /**
     * One entry of the asset file.
     */
    private static class Entry {
        String iso;
        String code;
        String fullName;
        boolean login;
    }

    /**
     * Every country, sorted by name.
     */
    public List<Country> getCountries() {
        return toCountries(loadEntries(), false);
    }

    /**
     * The login countries, sorted by name.
     */
    public List<Country> getLoginCountries() {
        return toCountries(loadEntries(), true);
    }

    /**
     * The login country with this full name or ISO code (any case), or null.
     */
    public Country getLoginCountry(String name) {
        if (name == null) {
            return null;
        }
        for (Entry entry : loadEntries()) {
            if (entry.login && (name.equalsIgnoreCase(entry.fullName) || name.equalsIgnoreCase(entry.iso))) {
                return toCountry(entry);
            }
        }
        return null;
    }

    /**
     * The login country of the device's region, else the first login country.
     */
    public Country getDefaultCountry() {
        String region = Locale.getDefault().getCountry();
        Entry first = null;
        for (Entry entry : loadEntries()) {
            if (!entry.login) {
                continue;
            }
            if (entry.iso.equalsIgnoreCase(region)) {
                return toCountry(entry);
            }
            if (first == null) {
                first = entry;
            }
        }
        return first == null ? null : toCountry(first);
    }

    /**
     * The position of the first country of each initial letter, e.g. "I" → 5, in list order.
     */
    public Map<String, Integer> getSectionIndexs(List<Country> countries) {
        Map<String, Integer> indexes = new LinkedHashMap<>();
        for (int i = 0; i < countries.size(); i++) {
            String name = countries.get(i).getFullName();
            if (name == null || name.isEmpty()) {
                continue;
            }
            String letter = name.substring(0, 1).toUpperCase(Locale.ENGLISH);
            if (!indexes.containsKey(letter)) {
                indexes.put(letter, i);
            }
        }
        return indexes;
    }

    private List<Entry> loadEntries() {
        try (Reader reader = new InputStreamReader(PearApplication.getInstance().getAssets().open(COUNTRIES_ASSET),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<Entry>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private List<Country> toCountries(List<Entry> entries, boolean loginOnly) {
        List<Country> countries = new ArrayList<>();
        for (Entry entry : entries) {
            if (!loginOnly || entry.login) {
                countries.add(toCountry(entry));
            }
        }
        Collections.sort(countries, (a, b) -> a.getFullName().compareToIgnoreCase(b.getFullName()));
        return countries;
    }

    private Country toCountry(Entry entry) {
        Country country = new Country(entry.code);
        country.setFullName(entry.fullName);
        return country;
    }
}
