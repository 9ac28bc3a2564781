package com.sm.pl.data.model;

/**
 * A row of a gift ranking: the user, their live in progress (null when not live), the relation to
 * them, the gift value counted and how far they lag behind the row above.
 */
public class GiftRank {

    private UserBase user;

    private Live live;

    private Relation relation;

    private long count;

    private long lagBehind;

    public UserBase getUser() {
        return user;
    }

    public void setUser(UserBase user) {
        this.user = user;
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

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getLagBehind() {
        return lagBehind;
    }

    public void setLagBehind(long lagBehind) {
        this.lagBehind = lagBehind;
    }
}
