/*
 * Holds the answer of the app-version check and carries it as a Parcelable; writeToParcel and the
 * Parcel constructor keep the same order: the two flags, then the download URL, then the notes.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app-version check: whether an update exists, whether it is forced, the APK URL and the
 * update notes. Passed to VersionDialog as a Parcelable.
 */
public class VersionInfo implements Parcelable {

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    private boolean update;

    private boolean force;

    private String downloadUrl;

    private String updateTips;

    public VersionInfo() {
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (update ? 1 : 0));
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeString(downloadUrl);
        dest.writeString(updateTips);
    }

    protected VersionInfo(Parcel in) {
        // Any nonzero byte reads as true, so the 1 written above comes back true and 0 comes back
        // false.
        update = in.readByte() != 0;
        force = in.readByte() != 0;
        // readString gives null back when null was written, so a missing URL or missing notes stay
        // null.
        downloadUrl = in.readString();
        updateTips = in.readString();
    }
}
