/*
 * Live carries a room's listing and ticket data from the network model to the screens. As a
 * Parcelable it is written by writeToParcel and rebuilt by the Parcel constructor in the same
 * field order, with each boolean as a single byte. The priceOn and priceInPeriodOn checks derive
 * their flags from the int prices rather than storing them. equals and hashCode use only liveId,
 * so two copies with different titles or counts are the same room in sets and lists.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A live room as the lists and the entry call describe it. A secret room asks for a ticket: a
 * price, a price per period (either is on when above 0) or a passphrase. Two lives are equal when
 * their ids are.
 */
public class Live implements Parcelable {

    /**
     * Lets Android rebuild a Live from a Parcel, such as an Intent extra, by delegating to the
     * protected constructor.
     */
    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel in) {
            return new Live(in);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };

    private long liveId;

    private String title;

    private String cover;

    private List<String> pullUrls;

    private long audienceCount;

    private long diamondSum;

    private List<String> tagUrlList;

    /**
     * Distance text of a nearby room, e.g. "1.2km".
     */
    private String distance;

    private boolean hot;

    private boolean pk;

    private boolean secret;

    private int price;

    private int priceInPeriod;

    private boolean passphrase;

    public Live() {
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getPullUrls() {
        return pullUrls;
    }

    public void setPullUrls(List<String> pullUrls) {
        this.pullUrls = pullUrls;
    }

    public long getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(long audienceCount) {
        this.audienceCount = audienceCount;
    }

    public long getDiamondSum() {
        return diamondSum;
    }

    public void setDiamondSum(long diamondSum) {
        this.diamondSum = diamondSum;
    }

    public List<String> getTagUrlList() {
        return tagUrlList;
    }

    public void setTagUrlList(List<String> tagUrlList) {
        this.tagUrlList = tagUrlList;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean hotNow() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean inPk() {
        return pk;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }

    public boolean secretOn() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * On only for a strictly positive price, so both 0 and a negative value read as off.
     */
    public boolean priceOn() {
        return price > 0;
    }

    public int getPriceInPeriod() {
        return priceInPeriod;
    }

    public void setPriceInPeriod(int priceInPeriod) {
        this.priceInPeriod = priceInPeriod;
    }

    /**
     * Same rule as priceOn: a priceInPeriod of 5 is on, and 0 is off.
     */
    public boolean priceInPeriodOn() {
        return priceInPeriod > 0;
    }

    public boolean passphraseOn() {
        return passphrase;
    }

    public void setPassphrase(boolean passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses, so a subclass with the same liveId
        // compares equal.
        return o instanceof Live && liveId == ((Live) o).liveId;
    }

    @Override
    public int hashCode() {
        // Hashes the one field equals compares, so equal lives fall into the same hash bucket;
        // Long.hashCode folds the high and low 32 bits together.
        return Long.hashCode(liveId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor must read the same types in the
        // same order, or every later field shifts.
        dest.writeLong(liveId);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeStringList(pullUrls);
        dest.writeLong(audienceCount);
        dest.writeLong(diamondSum);
        dest.writeStringList(tagUrlList);
        dest.writeString(distance);
        // Each boolean goes as one byte, 1 for true and 0 for false, and is read back as true when
        // the byte is not zero.
        dest.writeByte((byte) (hot ? 1 : 0));
        dest.writeByte((byte) (pk ? 1 : 0));
        dest.writeByte((byte) (secret ? 1 : 0));
        dest.writeInt(price);
        dest.writeInt(priceInPeriod);
        dest.writeByte((byte) (passphrase ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel step for step; createStringArrayList returns null for a list that was
     * written as null, so missing URL lists stay null.
     */
    protected Live(Parcel in) {
        liveId = in.readLong();
        title = in.readString();
        cover = in.readString();
        pullUrls = in.createStringArrayList();
        audienceCount = in.readLong();
        diamondSum = in.readLong();
        tagUrlList = in.createStringArrayList();
        distance = in.readString();
        hot = in.readByte() != 0;
        pk = in.readByte() != 0;
        secret = in.readByte() != 0;
        price = in.readInt();
        priceInPeriod = in.readInt();
        passphrase = in.readByte() != 0;
    }
}
