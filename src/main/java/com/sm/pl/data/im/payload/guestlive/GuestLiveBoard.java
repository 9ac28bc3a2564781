package com.sm.pl.data.im.payload.guestlive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The guests now on the co-broadcast. An empty or missing list means the session ended.
 */
public class GuestLiveBoard {

    @SerializedName("users")
    private List<GuestLiveUser> mUsers;

    public List<GuestLiveUser> getUsers() {
        return mUsers;
    }
}
