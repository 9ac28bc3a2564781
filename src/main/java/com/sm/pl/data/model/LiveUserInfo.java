/*
 * Holds a user's card in a live room and is filled field by field, then read back through getters
 * and has-prefixed boolean accessors. It joins the user's base and detail parts, a Relation, four
 * counters and three room permission flags. Nothing here checks or derives a value, so every rule
 * lies with the code that fills it.
 */
package com.sm.pl.data.model;

/**
 * A user's card inside a live room: the user, counters, the relation to the viewer and what the
 * viewer may do to this user in the room (admin actions, kick, mute).
 */
public class LiveUserInfo {

    private UserBase userBase;

    private UserDetail userDetail;

    /**
     * The getter returns this same object, so a screen that changes its follow or black flag also
     * changes what this card shows.
     */
    private Relation relation;

    /**
     * Each of the four counters is a long and reads 0 when it was never set.
     */
    private long fansCount;

    private long followCount;

    private long giftReceiveCount;

    private long giftSendCount;

    /**
     * The three permission flags start false, so any flag left unset grants nothing.
     */
    private boolean adminPermission;

    private boolean kickPermission;

    private boolean forbidPermission;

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

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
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

    public long getGiftReceiveCount() {
        return giftReceiveCount;
    }

    public void setGiftReceiveCount(long giftReceiveCount) {
        this.giftReceiveCount = giftReceiveCount;
    }

    public long getGiftSendCount() {
        return giftSendCount;
    }

    public void setGiftSendCount(long giftSendCount) {
        this.giftSendCount = giftSendCount;
    }

    /**
     * The boolean accessors use a has prefix instead of is.
     */
    public boolean hasAdminPermission() {
        return adminPermission;
    }

    public void setAdminPermission(boolean adminPermission) {
        this.adminPermission = adminPermission;
    }

    public boolean hasKickPermission() {
        return kickPermission;
    }

    public void setKickPermission(boolean kickPermission) {
        this.kickPermission = kickPermission;
    }

    public boolean hasForbidPermission() {
        return forbidPermission;
    }

    public void setForbidPermission(boolean forbidPermission) {
        this.forbidPermission = forbidPermission;
    }
}
