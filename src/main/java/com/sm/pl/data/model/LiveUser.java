package com.sm.pl.data.model;

/**
 * A row of the follow, fans and blacklist lists: the user, the relation to them and their live in
 * progress (null when not live).
 */
public class LiveUser {

    private UserBase user;

    private Relation relation;

    private Live live;

    public UserBase getUser() {
        return user;
    }

    public void setUser(UserBase user) {
        this.user = user;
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
}
