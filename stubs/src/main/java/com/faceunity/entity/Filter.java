// Stand-in for FaceUnity's Filter entity (extended by the app with a level and a selected flag): a
// named colour filter with its icon and description resources.
package com.faceunity.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable {

    private final String name;
    private final int iconId;
    private final int description;
    private float level;
    private boolean selected;

    public Filter(String name, int iconId, int description) {
        this.name = name;
        this.iconId = iconId;
        this.description = description;
    }

    protected Filter(Parcel in) {
        name = in.readString();
        iconId = in.readInt();
        description = in.readInt();
        level = in.readFloat();
        selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * A string resource.
     */
    public int getDescription() {
        return description;
    }

    /**
     * Strength from 0 to 1.
     */
    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(iconId);
        dest.writeInt(description);
        dest.writeFloat(level);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
