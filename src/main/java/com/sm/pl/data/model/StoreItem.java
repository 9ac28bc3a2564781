/*
 * Describes a store item with its text, media strings, VIP code, ownership fields and prices, and
 * parcels all of them. writeToParcel and StoreItem(Parcel) share one fixed sequence: six strings,
 * the VIP code, the expiry as a long, the in-use flag as a byte, the single Price as a nested
 * parcelable, then the price list as a typed list. The single price and the list are filled
 * separately, and nothing here links the one to an entry of the other.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A store item (car, headwear or bubble), in the store or among the user's own items. Passed to
 * the preview and detail dialogs as a Parcelable.
 */
public class StoreItem implements Parcelable {

    public static final Creator<StoreItem> CREATOR = new Creator<StoreItem>() {
        @Override
        public StoreItem createFromParcel(Parcel in) {
            return new StoreItem(in);
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };

    private String name;

    private String desc;

    private String icon;

    private String svga;

    private String leftShoulder;

    private String rightShoulder;

    /**
     * Above 0 for an item that comes with VIP.
     */
    private int codeForVip;

    /**
     * Expiry of an owned item, in milliseconds.
     */
    private long expireTime;

    /**
     * Whether an owned item is in use.
     */
    private boolean use;

    /**
     * This single Price is separate from the prices list, and either one may be null.
     */
    private Price price;

    /**
     * Each Price parcels its own selected flag, so a selection made in the list comes along into
     * the dialog that receives the item.
     */
    private List<Price> prices;

    public StoreItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getLeftShoulder() {
        return leftShoulder;
    }

    public void setLeftShoulder(String leftShoulder) {
        this.leftShoulder = leftShoulder;
    }

    public String getRightShoulder() {
        return rightShoulder;
    }

    public void setRightShoulder(String rightShoulder) {
        this.rightShoulder = rightShoulder;
    }

    public int getCodeForVip() {
        return codeForVip;
    }

    public void setCodeForVip(int codeForVip) {
        this.codeForVip = codeForVip;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * The accessor is named use() rather than isUse(), and it returns false on a new item.
     */
    public boolean use() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * StoreItem(Parcel) reads back in exactly this order. A null price list stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(svga);
        dest.writeString(leftShoulder);
        dest.writeString(rightShoulder);
        dest.writeInt(codeForVip);
        // Written as a long so a millisecond expiry is not truncated. readLong must match it,
        // because readInt would read the wrong bytes.
        dest.writeLong(expireTime);
        dest.writeByte((byte) (use ? 1 : 0));
        // writeParcelable stores the class name ahead of the Price fields, which is why the read
        // side passes a class loader that can find Price. A null price is written and read back as
        // null.
        dest.writeParcelable(price, flags);
        // writeTypedList stores the count and then each Price through its own writeToParcel, with
        // no class name per element. Because of that, the read side must hand Price.CREATOR to
        // createTypedArrayList.
        dest.writeTypedList(prices);
    }

    protected StoreItem(Parcel in) {
        name = in.readString();
        desc = in.readString();
        icon = in.readString();
        svga = in.readString();
        leftShoulder = in.readString();
        rightShoulder = in.readString();
        codeForVip = in.readInt();
        expireTime = in.readLong();
        use = in.readByte() != 0;
        price = in.readParcelable(Price.class.getClassLoader());
        prices = in.createTypedArrayList(Price.CREATOR);
    }
}
