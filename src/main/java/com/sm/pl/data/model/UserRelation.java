package com.sm.pl.data.model;

/**
 * A row of a live room's audience or admin list: the user and the logged-in user's relation to
 * them.
 */
public class UserRelation {

    private UserBase user;

    private Relation relation;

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
}
