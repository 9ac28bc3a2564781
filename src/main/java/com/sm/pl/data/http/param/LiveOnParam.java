/*
 * Request body for starting a live. It is built with the no-argument constructor and filled
 * through setters before Gson serializes it under the annotated JSON keys.
 */
package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Starts a live. A secret live has a ticket price, a price per period or a passphrase.
 */
public class LiveOnParam {

    @SerializedName("streamName")
    private String streamName;

    @SerializedName("title")
    private String title;

    /**
     * The setter stores the caller's list reference, so changes made to that list before
     * serialization show up in the request.
     */
    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("coverUrl")
    private String coverUrl;

    @SerializedName("remindFans")
    private boolean remindFans;

    @SerializedName("secret")
    private boolean secret;

    /**
     * Primitive longs and booleans are always written, so any ticket field left unset goes out as
     * 0 or false rather than being left out.
     */
    @SerializedName("ticketPrice")
    private long ticketPrice;

    @SerializedName("ticketPriceInPeriod")
    private long ticketPriceInPeriod;

    /**
     * Unlike the ticket prices, an unset passphrase stays null, and Gson omits null fields unless
     * serializeNulls is enabled.
     */
    @SerializedName("ticketPassphrase")
    private String ticketPassphrase;

    public LiveOnParam() {
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setRemindFans(boolean remindFans) {
        this.remindFans = remindFans;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public void setTicketPrice(long ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setTicketPriceInPeriod(long ticketPriceInPeriod) {
        this.ticketPriceInPeriod = ticketPriceInPeriod;
    }

    public void setTicketPassphrase(String ticketPassphrase) {
        this.ticketPassphrase = ticketPassphrase;
    }
}
