package com.sm.pl.data.im.payload.blindbox;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Vote tally of a blind box vote: votes per option key ("first" to "fifth", the keys the vote
 * request sends).
 */
public class BlindboxVote {

    @SerializedName("result")
    private Map<String, Integer> mResult;

    public Map<String, Integer> getResult() {
        return mResult;
    }
}
