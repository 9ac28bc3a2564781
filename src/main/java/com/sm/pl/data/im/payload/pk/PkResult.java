package com.sm.pl.data.im.payload.pk;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of a PK for the room's own anchor, and the seconds left in the summary stage.
 */
public class PkResult {

    /**
     * On the wire by name: "WIN", "LOSE" or "TIE".
     */
    public enum Result {
        WIN,
        LOSE,
        TIE
    }

    @SerializedName("pkId")
    private long mPkId;

    @SerializedName("countdown")
    private long mCountdown;

    @SerializedName("result")
    private Result mResult;

    public long getCountdown() {
        return mCountdown;
    }

    public long getPkId() {
        return mPkId;
    }

    public Result getResult() {
        return mResult;
    }

    public void setCountdown(long countdown) {
        mCountdown = countdown;
    }

    public void setPkId(long pkId) {
        mPkId = pkId;
    }

    public void setResult(Result result) {
        mResult = result;
    }
}
