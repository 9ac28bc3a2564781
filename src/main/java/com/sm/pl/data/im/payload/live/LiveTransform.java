/*
 * Holds one id under the JSON key "livingId"; it is set only through the constructor and has no
 * setter.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveTransform {

    @SerializedName("livingId")
    private long mLid;

    public LiveTransform(long lid) {
        mLid = lid;
    }

    public long getLid() {
        return mLid;
    }
}
