/*
 * Carries the summary data of a live session: cover, title, audience, diamond and follow counts,
 * start and stop times, the LiveUser and a quiet flag. Gson fills it from the named keys, and it
 * moves between Android components as a Parcelable. A Parcel stores values without names, so
 * writeToParcel and the protected Parcel constructor must keep the same field order. CREATOR calls
 * that constructor when a Parcel is unpacked.
 */
package com.sm.pl.data.im.payload.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveComplete implements Parcelable {

    /**
     * Android looks up this public static field by name when unparcelling. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an array of
     * nulls.
     */
    public static final Creator<LiveComplete> CREATOR = new Creator<LiveComplete>() {
        @Override
        public LiveComplete createFromParcel(Parcel in) {
            return new LiveComplete(in);
        }

        @Override
        public LiveComplete[] newArray(int size) {
            return new LiveComplete[size];
        }
    };

    @SerializedName("coverUrl")
    private String mCover;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("audienceCount")
    private long mAudienceCount;

    @SerializedName("diamondCount")
    private long mDiamondCount;

    @SerializedName("followCount")
    private long mFollowCount;

    @SerializedName("startTime")
    private long mStartTime;

    @SerializedName("stopTime")
    private long mStopTime;

    @SerializedName("user")
    private LiveUser mUser;

    @SerializedName("quiet")
    private boolean mQuiet;

    /**
     * Gives Gson and callers an instance with null strings, zero counts, a null user and quiet
     * false until setters or deserialisation fill it.
     */
    public LiveComplete() {
    }

    public long getAudienceCount() {
        return mAudienceCount;
    }

    public String getCover() {
        return mCover;
    }

    public long getDiamondCount() {
        return mDiamondCount;
    }

    public long getFollowCount() {
        return mFollowCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStopTime() {
        return mStopTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public LiveUser getUser() {
        return mUser;
    }

    /**
     * Named without a get or is prefix; it reads the value bound to the JSON key quiet.
     */
    public boolean quiet() {
        return mQuiet;
    }

    public void setAudienceCount(long audienceCount) {
        mAudienceCount = audienceCount;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setDiamondCount(long diamondCount) {
        mDiamondCount = diamondCount;
    }

    public void setFollowCount(long followCount) {
        mFollowCount = followCount;
    }

    public void setQuiet(boolean quiet) {
        mQuiet = quiet;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStopTime(long stopTime) {
        mStopTime = stopTime;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUser(LiveUser user) {
        mUser = user;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCover);
        dest.writeString(mTitle);
        dest.writeLong(mAudienceCount);
        dest.writeLong(mDiamondCount);
        dest.writeLong(mFollowCount);
        dest.writeLong(mStartTime);
        dest.writeLong(mStopTime);
        // writeParcelable records the user's class name before its fields, and a null user is
        // written as a null marker so that readParcelable gives back null.
        dest.writeParcelable(mUser, flags);
        // The flag goes out as a byte, 1 for true and 0 for false, and is read back as true for
        // any non-zero byte.
        dest.writeByte((byte) (mQuiet ? 1 : 0));
    }

    /**
     * Reads strictly in write order: cover and title strings, then the audience, diamond, follow,
     * start and stop longs, the user, and the quiet byte. Reading a long where a string was
     * written would shift every later field.
     */
    protected LiveComplete(Parcel in) {
        mCover = in.readString();
        mTitle = in.readString();
        mAudienceCount = in.readLong();
        mDiamondCount = in.readLong();
        mFollowCount = in.readLong();
        mStartTime = in.readLong();
        mStopTime = in.readLong();
        // Passing LiveUser's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        mUser = in.readParcelable(LiveUser.class.getClassLoader());
        mQuiet = in.readByte() != 0;
    }
}
