/*
 * LiveTag pairs a tag name with a mutable checked flag for the tag dialog and crosses screens as a
 * Parcelable, writing the name first and then the flag as one byte.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag choice of the live setup screen, with its selection state. Passed to the tag dialog as a
 * Parcelable.
 */
public class LiveTag implements Parcelable {

    public static final Creator<LiveTag> CREATOR = new Creator<LiveTag>() {
        @Override
        public LiveTag createFromParcel(Parcel in) {
            return new LiveTag(in);
        }

        @Override
        public LiveTag[] newArray(int size) {
            return new LiveTag[size];
        }
    };

    private String name;

    private boolean checked;

    /**
     * The name is fixed at construction and has no setter; checked starts as false.
     */
    public LiveTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Reads the name and then the flag in the order they were written; any byte other than 0
     * counts as checked.
     */
    protected LiveTag(Parcel in) {
        name = in.readString();
        checked = in.readByte() != 0;
    }
}
