package com.sm.pl.data.model;

/**
 * A notice scrolling on the hot tab: its text, and a deeplink that types 0 to 3 open on a tap.
 */
public class Bulletin {

    private String text;

    private int type;

    private String deeplink;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getText() {
        return text;
    }
}
