/*
 * Adds an int read from the JSON key "highlight" to LiveChat's fields, stored as given with no
 * range check.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveEntry extends LiveChat {

    @SerializedName("highlight")
    private int mHighlight;

    public int getHighlight() {
        return mHighlight;
    }

    public void setHighlight(int highlight) {
        mHighlight = highlight;
    }
}
