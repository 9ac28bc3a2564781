package com.sm.pl.data.model;

/**
 * A user who sent blind boxes into the room: avatar, number of boxes, the box to open first and
 * the selection state in the choose dialog.
 */
public class SuperMangoBoxUser {

    private long uid;

    private String avatar;

    private int count;

    private long blindboxId;

    private boolean selected;

    public SuperMangoBoxUser(long uid, String avatar, int count, long blindboxId) {
        this.uid = uid;
        this.avatar = avatar;
        this.count = count;
        this.blindboxId = blindboxId;
    }

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCount() {
        return count;
    }

    public long getBlindboxId() {
        return blindboxId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
