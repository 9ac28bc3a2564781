/*
 * Holds an audience snapshot that Gson reads: a list of LiveSimpleUser entries under
 * "audienceList" and a total under "audienceCount".
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveAudience {

    @SerializedName("audienceList")
    private List<LiveSimpleUser> mAudiences;

    /**
     * The count is stored apart from the list, and nothing here keeps it equal to
     * getAudiences().size().
     */
    @SerializedName("audienceCount")
    private long mCount;

    public List<LiveSimpleUser> getAudiences() {
        return mAudiences;
    }

    public long getCount() {
        return mCount;
    }

    public void setAudiences(List<LiveSimpleUser> audiences) {
        mAudiences = audiences;
    }

    public void setCount(long count) {
        mCount = count;
    }
}
