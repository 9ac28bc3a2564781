package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift of the gift panel, or an item of the bag (then count is how many are left). The bag flag
 * and the combo's loop id are set on the client when the gift is sent.
 */
public class Gift implements Parcelable {

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

    private long gid;

    private String name;

    private long price;

    private long count;

    /**
     * URL of the corner tag image, empty when the gift has none.
     */
    private String tag;

    private String iconUrl;

    /**
     * Whether sending it opens the quick-send button in the live room.
     */
    private boolean quicklySend;

    private transient boolean bag;

    private transient Long loopId;

    public Gift() {
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean showQuicklySendView() {
        return quicklySend;
    }

    public void setQuicklySend(boolean quicklySend) {
        this.quicklySend = quicklySend;
    }

    public boolean isBag() {
        return bag;
    }

    public void setBag(boolean bag) {
        this.bag = bag;
    }

    /**
     * Null outside a combo.
     */
    public Long getLoopId() {
        return loopId;
    }

    public void setLoopId(Long loopId) {
        this.loopId = loopId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(gid);
        dest.writeString(name);
        dest.writeLong(price);
        dest.writeLong(count);
        dest.writeString(tag);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (quicklySend ? 1 : 0));
        dest.writeByte((byte) (bag ? 1 : 0));
        dest.writeValue(loopId);
    }

    protected Gift(Parcel in) {
        gid = in.readLong();
        name = in.readString();
        price = in.readLong();
        count = in.readLong();
        tag = in.readString();
        iconUrl = in.readString();
        quicklySend = in.readByte() != 0;
        bag = in.readByte() != 0;
        loopId = (Long) in.readValue(Long.class.getClassLoader());
    }
}
