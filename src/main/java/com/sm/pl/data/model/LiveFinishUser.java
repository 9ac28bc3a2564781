package com.sm.pl.data.model;

/**
 * A viewer of a finished live with the gift value they sent; the first one is the MVP.
 */
public class LiveFinishUser {

    private UserBase userBase;

    private Relation relation;

    private long count;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
