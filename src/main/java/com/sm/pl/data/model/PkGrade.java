package com.sm.pl.data.model;

/**
 * An anchor's PK record: the anchor, the number of PKs and the number won.
 */
public class PkGrade {

    private UserBase user;

    private long times;

    private long wins;

    public UserBase getUser() {
        return user;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public long getWins() {
        return wins;
    }

    public void setWins(long wins) {
        this.wins = wins;
    }
}
