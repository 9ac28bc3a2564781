/*
 * Wraps one string under the JSON key "body", and toString serialises the wrapper itself.
 */
package com.sm.pl.data.im.payload.live;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LiveSendBody {
    @SerializedName("body")
    private String mBody;

    public LiveSendBody(final String body) {
        mBody = body;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a new Gson on each call; with default settings a body of "hi" gives
        // {"body":"hi"}, and a null body gives {} because nulls are skipped.
        return new Gson().toJson(this);
    }
}
