/*
 * Holds two mutable flags, follow and black, that can also travel through a parcel. Each flag is
 * written as one byte, 1 for true and 0 for false. It is read back as true for any nonzero byte.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the logged-in user relates to another user: following and blacklisted. Screens change the
 * flags in place after a successful follow or blacklist call.
 */
public class Relation implements Parcelable {

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel in) {
            return new Relation(in);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };

    private boolean follow;

    private boolean black;

    public Relation() {
    }

    /**
     * The accessors are named follow() and black() rather than isFollow() and isBlack(), and both
     * return false on a new Relation.
     */
    public boolean follow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean black() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is follow, then black, and Relation(Parcel) reads the two bytes in that same
        // order.
        dest.writeByte((byte) (follow ? 1 : 0));
        dest.writeByte((byte) (black ? 1 : 0));
    }

    protected Relation(Parcel in) {
        follow = in.readByte() != 0;
        black = in.readByte() != 0;
    }
}
