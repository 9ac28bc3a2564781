/*
 * LivePrepare carries the server's pre-live data into the push screen. writeToParcel flattens it
 * and the Parcel constructor rebuilds it in the same order. Strings, string lists and the nested
 * PushVideoProfile map over directly, while the List<Long> ticket choices are converted by hand to
 * and from a long array. Every reference field keeps its null through the round trip, so a missing
 * list arrives as null rather than empty.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server prepares before the anchor goes live: stream name and push URLs, the video
 * profile, the last title, cover, tags and ticket settings, the tag and ticket choices, and the
 * retry stream of an unfinished live to resume. Passed to the push screen as a Parcelable.
 */
public class LivePrepare implements Parcelable {

    /**
     * Lets Android recreate a LivePrepare from a Parcel, such as an Intent extra, through the
     * protected constructor.
     */
    public static final Creator<LivePrepare> CREATOR = new Creator<LivePrepare>() {
        @Override
        public LivePrepare createFromParcel(Parcel in) {
            return new LivePrepare(in);
        }

        @Override
        public LivePrepare[] newArray(int size) {
            return new LivePrepare[size];
        }
    };

    private String streamName;

    private String pushStreamUrl;

    private String rtcPushStreamUrl;

    /**
     * Must itself be Parcelable, because writeToParcel hands it to writeParcelable.
     */
    private PushVideoProfile pushVideoProfile;

    /**
     * True when an unfinished live can be resumed with the retry stream.
     */
    private boolean retry;

    private String retryStreamName;

    private String retryPushStreamUrl;

    private String title;

    private String coverUrl;

    private List<String> tags;

    private List<String> optionTags;

    /**
     * The ticket prices to choose from.
     */
    private List<Long> tickets;

    private long ticketPrice;

    private long ticketPriceInPeriod;

    private String ticketPassphrase;

    /**
     * Leaves every field at its default, so the fields are filled by setters or by a parser.
     */
    public LivePrepare() {
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public String getRtcPushStreamUrl() {
        return rtcPushStreamUrl;
    }

    public void setRtcPushStreamUrl(String rtcPushStreamUrl) {
        this.rtcPushStreamUrl = rtcPushStreamUrl;
    }

    public PushVideoProfile getPushVideoProfile() {
        return pushVideoProfile;
    }

    public void setPushVideoProfile(PushVideoProfile pushVideoProfile) {
        this.pushVideoProfile = pushVideoProfile;
    }

    public boolean retry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public String getRetryStreamName() {
        return retryStreamName;
    }

    public void setRetryStreamName(String retryStreamName) {
        this.retryStreamName = retryStreamName;
    }

    public String getRetryPushStreamUrl() {
        return retryPushStreamUrl;
    }

    public void setRetryPushStreamUrl(String retryPushStreamUrl) {
        this.retryPushStreamUrl = retryPushStreamUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getOptionTags() {
        return optionTags;
    }

    public void setOptionTags(List<String> optionTags) {
        this.optionTags = optionTags;
    }

    public List<Long> getTickets() {
        return tickets;
    }

    public void setTickets(List<Long> tickets) {
        this.tickets = tickets;
    }

    public long getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(long ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public long getTicketPriceInPeriod() {
        return ticketPriceInPeriod;
    }

    public void setTicketPriceInPeriod(long ticketPriceInPeriod) {
        this.ticketPriceInPeriod = ticketPriceInPeriod;
    }

    public String getTicketPassphrase() {
        return ticketPassphrase;
    }

    public void setTicketPassphrase(String ticketPassphrase) {
        this.ticketPassphrase = ticketPassphrase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * LivePrepare(Parcel) reads back in exactly this order. Null lists stay null; the ticket list
     * goes as a long array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamName);
        dest.writeString(pushStreamUrl);
        dest.writeString(rtcPushStreamUrl);
        // writeParcelable records the class name first, so the reader needs a class loader that
        // can find PushVideoProfile, and the constructor supplies one.
        dest.writeParcelable(pushVideoProfile, flags);
        dest.writeByte((byte) (retry ? 1 : 0));
        dest.writeString(retryStreamName);
        dest.writeString(retryPushStreamUrl);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeStringList(tags);
        dest.writeStringList(optionTags);
        // writeLongArray(null) stores a length of -1, which createLongArray turns back into null.
        if (tickets == null) {
            dest.writeLongArray(null);
        } else {
            // Each Long is unboxed into the primitive array, so the list must not hold null
            // elements; for example, [50, 100] becomes {50, 100}.
            long[] values = new long[tickets.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = tickets.get(i);
            }
            dest.writeLongArray(values);
        }
        // The three ticket settings follow the list; moving any write here without the matching
        // read breaks every field after it.
        dest.writeLong(ticketPrice);
        dest.writeLong(ticketPriceInPeriod);
        dest.writeString(ticketPassphrase);
    }

    protected LivePrepare(Parcel in) {
        streamName = in.readString();
        pushStreamUrl = in.readString();
        rtcPushStreamUrl = in.readString();
        // PushVideoProfile's class loader lets the Parcel resolve the nested class from the name
        // written with it; a null profile comes back as null.
        pushVideoProfile = in.readParcelable(PushVideoProfile.class.getClassLoader());
        retry = in.readByte() != 0;
        retryStreamName = in.readString();
        retryPushStreamUrl = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        // createStringArrayList mirrors writeStringList: it returns null for a list written as
        // null and a new ArrayList otherwise.
        tags = in.createStringArrayList();
        optionTags = in.createStringArrayList();
        // Boxes the array back into a fresh ArrayList; when the array is null, tickets keeps its
        // default of null.
        long[] values = in.createLongArray();
        if (values != null) {
            // Presized to the array length so the copy never resizes; {50, 100} becomes [50, 100].
            tickets = new ArrayList<>(values.length);
            for (long value : values) {
                tickets.add(value);
            }
        }
        ticketPrice = in.readLong();
        ticketPriceInPeriod = in.readLong();
        ticketPassphrase = in.readString();
    }
}
