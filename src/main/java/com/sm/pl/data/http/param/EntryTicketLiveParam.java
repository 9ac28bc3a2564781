/*
 * Pairs the live room id with the passphrase it needs; a null passphrase is left out by Gson's
 * default settings.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Enters a password-protected live room.
 */
public class EntryTicketLiveParam {

    @SerializedName("liveId")
    private long liveId;

    @SerializedName("passphrase")
    private String passphrase;

    public EntryTicketLiveParam(long liveId, String passphrase) {
        this.liveId = liveId;
        this.passphrase = passphrase;
    }
}
