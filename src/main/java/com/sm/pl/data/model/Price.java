package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One purchase option of a store item or VIP tier: jewel cost for a number of days, sent back by
 * its code when bought.
 */
public class Price implements Parcelable {

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    /**
     * The id the buy and use requests send.
     */
    private int code;

    private int jewel;

    private int days;

    /**
     * Discount shown on the option, 0 for none.
     */
    private int discount;

    private int multiple;

    /**
     * Selection state of the price list, not part of the wire data.
     */
    private transient boolean selected;

    public Price() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getJewel() {
        return jewel;
    }

    public void setJewel(int jewel) {
        this.jewel = jewel;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public boolean selected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A price can be bought when it has an id and costs jewels.
     */
    public boolean valid() {
        return code > 0 && jewel > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(jewel);
        dest.writeInt(days);
        dest.writeInt(discount);
        dest.writeInt(multiple);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    protected Price(Parcel in) {
        code = in.readInt();
        jewel = in.readInt();
        days = in.readInt();
        discount = in.readInt();
        multiple = in.readInt();
        selected = in.readByte() != 0;
    }
}
