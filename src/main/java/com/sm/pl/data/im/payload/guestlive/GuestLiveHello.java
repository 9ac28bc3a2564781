package com.sm.pl.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

/**
 * A guest joins the co-broadcast (hello or accept); the user is null when nobody joined.
 */
public class GuestLiveHello {

    @SerializedName("user")
    private GuestLiveUser mUser;

    public GuestLiveUser getUser() {
        return mUser;
    }
}
