/*
 * Carries a pusher video profile: a resolution name plus frame rate, GOP and three bitrates. All
 * the numbers are plain ints with no range check. The class is Parcelable so it can travel between
 * components, and writeToParcel and PushVideoProfile(Parcel) handle the string first and then the
 * five ints in one shared order.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video settings for the pusher: the Alivc resolution constant name, frame rate, GOP in
 * milliseconds and the minimum, initial and maximum bitrates.
 */
public class PushVideoProfile implements Parcelable {

    public static final Creator<PushVideoProfile> CREATOR = new Creator<PushVideoProfile>() {
        @Override
        public PushVideoProfile createFromParcel(Parcel in) {
            return new PushVideoProfile(in);
        }

        @Override
        public PushVideoProfile[] newArray(int size) {
            return new PushVideoProfile[size];
        }
    };

    /**
     * An AlivcResolutionEnum name, e.g. "RESOLUTION_540P".
     */
    private String aliEnum;

    private int fps;

    private int gop;

    /**
     * The three bitrates are stored as given, and nothing here checks that brmin ≤ brinit ≤ brmax.
     */
    private int brmin;

    private int brinit;

    private int brmax;

    public PushVideoProfile() {
    }

    public String getAliEnum() {
        return aliEnum;
    }

    public void setAliEnum(String aliEnum) {
        this.aliEnum = aliEnum;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getGop() {
        return gop;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public int getBrmin() {
        return brmin;
    }

    public void setBrmin(int brmin) {
        this.brmin = brmin;
    }

    public int getBrinit() {
        return brinit;
    }

    public void setBrinit(int brinit) {
        this.brinit = brinit;
    }

    public int getBrmax() {
        return brmax;
    }

    public void setBrmax(int brmax) {
        this.brmax = brmax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is aliEnum, fps, gop, brmin, brinit, brmax. PushVideoProfile(Parcel) reads in
        // exactly this order, so a new field must go in at the same place in both.
        dest.writeString(aliEnum);
        dest.writeInt(fps);
        dest.writeInt(gop);
        dest.writeInt(brmin);
        dest.writeInt(brinit);
        dest.writeInt(brmax);
    }

    protected PushVideoProfile(Parcel in) {
        // A null aliEnum survives the round trip, because readString returns null for a string
        // written as null.
        aliEnum = in.readString();
        fps = in.readInt();
        gop = in.readInt();
        brmin = in.readInt();
        brinit = in.readInt();
        brmax = in.readInt();
    }
}
