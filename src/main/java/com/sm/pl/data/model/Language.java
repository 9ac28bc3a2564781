package com.sm.pl.data.model;

/**
 * An app language: its display name and the locale's language and country codes. An empty name
 * stands for following the system locale.
 */
public class Language {

    private String name;

    private String language;

    private String country;

    public Language() {
    }

    public Language(String name, String language, String country) {
        this.name = name;
        this.language = language;
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
