package com.sm.pl.data.model;

/**
 * An emoji of the emoji panel; its text is appended to the input as it is.
 */
public class Emoji {

    private String unicode;

    public Emoji(String unicode) {
        this.unicode = unicode;
    }

    public String getUnicode() {
        return unicode;
    }

    public void setUnicode(String unicode) {
        this.unicode = unicode;
    }
}
