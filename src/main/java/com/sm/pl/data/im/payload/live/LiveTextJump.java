/*
 * Adds a deeplink string, from the JSON key "deeplink", to LiveText's two text fields.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveTextJump extends LiveText {

    @SerializedName("deeplink")
    private String mDeeplink;

    public String getDeeplink() {
        return mDeeplink;
    }

    public void setDeeplink(String deeplink) {
        mDeeplink = deeplink;
    }
}
