/*
 * Records one finished PK as two sides, each with a user, a score and a give-up flag. Values are
 * set by setters or from JSON, and nothing here works out a winner.
 */
package com.sm.pl.data.model;

/**
 * One past PK of a live room: both anchors, their scores and whether either side gave up.
 */
public class PkRecord {

    private UserBase self;

    private UserBase opponent;

    /**
     * The two scores are separate longs that nothing here compares, and each is 0 when unset.
     */
    private long selfScore;

    private long opponentScore;

    private boolean selfGiveup;

    private boolean opponentGiveup;

    public UserBase getSelf() {
        return self;
    }

    public void setSelf(UserBase self) {
        this.self = self;
    }

    public UserBase getOpponent() {
        return opponent;
    }

    public void setOpponent(UserBase opponent) {
        this.opponent = opponent;
    }

    public long getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(long selfScore) {
        this.selfScore = selfScore;
    }

    public long getOpponentScore() {
        return opponentScore;
    }

    public void setOpponentScore(long opponentScore) {
        this.opponentScore = opponentScore;
    }

    /**
     * The give-up flags are read through selfGiveup() and opponentGiveup(), not is-prefixed
     * getters, and both are false when unset.
     */
    public boolean selfGiveup() {
        return selfGiveup;
    }

    public void setSelfGiveup(boolean selfGiveup) {
        this.selfGiveup = selfGiveup;
    }

    public boolean opponentGiveup() {
        return opponentGiveup;
    }

    public void setOpponentGiveup(boolean opponentGiveup) {
        this.opponentGiveup = opponentGiveup;
    }
}
