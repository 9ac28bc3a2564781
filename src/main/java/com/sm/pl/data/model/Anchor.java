package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the anchor lists: the user, the live in progress (null when not live) and the relation
 * to the logged-in user. Made by Gson and passed as a Parcelable to the live screens. Two anchors
 * are equal when their users have the same uid, so a page can drop anchors already shown.
 */
public class Anchor implements Parcelable, MultiItemEntity {

    public static final Creator<Anchor> CREATOR = new Creator<Anchor>() {
        @Override
        public Anchor createFromParcel(Parcel in) {
            return new Anchor(in);
        }

        @Override
        public Anchor[] newArray(int size) {
            return new Anchor[size];
        }
    };

    private UserBase userBase;

    private Live live;

    private Relation relation;

    /**
     * Whether the row's action panel is open. Kept on the client only.
     */
    private transient boolean selected;

    public Anchor() {
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public boolean selected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Type 0 is the live layout of NearbyAdapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Anchor)) {
            return false;
        }
        UserBase other = ((Anchor) o).userBase;
        return userBase != null && other != null && userBase.getUid() == other.getUid();
    }

    @Override
    public int hashCode() {
        return userBase == null ? 0 : Long.hashCode(userBase.getUid());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userBase, flags);
        dest.writeParcelable(live, flags);
        dest.writeParcelable(relation, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    protected Anchor(Parcel in) {
        userBase = in.readParcelable(UserBase.class.getClassLoader());
        live = in.readParcelable(Live.class.getClassLoader());
        relation = in.readParcelable(Relation.class.getClassLoader());
        selected = in.readByte() != 0;
    }
}
