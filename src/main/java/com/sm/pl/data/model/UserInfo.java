/*
 * Gathers everything a user's page shows: the base, detail and privacy parts, the relation, the
 * live and four counters. writeToParcel writes the five parts as nested Parcelables and then the
 * four counters, and the Parcel constructor reads them back in the same order, each part with its
 * own class's loader. Any part may be null, since writeParcelable and readParcelable carry null
 * through, so a user who is not live keeps a null live after the trip.
 */
package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's page: base, detail and privacy parts, the relation to the logged-in user, the live in
 * progress (null when not live) and the counters. Passed to the edit screen as a Parcelable.
 */
public class UserInfo implements Parcelable {

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Only a reference is held; the setter and getter share the same object with the caller, so a
     * change to the returned UserBase shows up here too.
     */
    private UserBase userBase;

    private UserDetail userDetail;

    private UserPrivacy userPrivacy;

    private Relation relation;

    private Live live;

    private long fansCount;

    private long followCount;

    private long giftSendCount;

    private long giftReceiveCount;

    public UserInfo() {
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public UserPrivacy getUserPrivacy() {
        return userPrivacy;
    }

    public void setUserPrivacy(UserPrivacy userPrivacy) {
        this.userPrivacy = userPrivacy;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public long getGiftSendCount() {
        return giftSendCount;
    }

    public void setGiftSendCount(long giftSendCount) {
        this.giftSendCount = giftSendCount;
    }

    public long getGiftReceiveCount() {
        return giftReceiveCount;
    }

    public void setGiftReceiveCount(long giftReceiveCount) {
        this.giftReceiveCount = giftReceiveCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * UserInfo(Parcel) reads back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested part is written with its class name, so the reading side can tell which
        // Parcelable to build.
        dest.writeParcelable(userBase, flags);
        dest.writeParcelable(userDetail, flags);
        dest.writeParcelable(userPrivacy, flags);
        dest.writeParcelable(relation, flags);
        dest.writeParcelable(live, flags);
        dest.writeLong(fansCount);
        dest.writeLong(followCount);
        dest.writeLong(giftSendCount);
        dest.writeLong(giftReceiveCount);
    }

    /**
     * Each readParcelable gets the loader of the class it expects; a loader that cannot see these
     * app classes would fail to rebuild them.
     */
    protected UserInfo(Parcel in) {
        userBase = in.readParcelable(UserBase.class.getClassLoader());
        userDetail = in.readParcelable(UserDetail.class.getClassLoader());
        userPrivacy = in.readParcelable(UserPrivacy.class.getClassLoader());
        relation = in.readParcelable(Relation.class.getClassLoader());
        live = in.readParcelable(Live.class.getClassLoader());
        // The counters follow the five parts, in the order written: fans, follows, gifts sent,
        // gifts received.
        fansCount = in.readLong();
        followCount = in.readLong();
        giftSendCount = in.readLong();
        giftReceiveCount = in.readLong();
    }
}
