package com.sm.pl.data.model;

import java.util.List;

/**
 * One conversation of the message list: the partner and the number of unread messages. Uid 10000
 * is the official account.
 */
public class ChatListInfo {

    private long uid;

    private String name;

    private String avatar;

    /**
     * A Gender constant name, e.g. "male".
     */
    private String gender;

    private List<String> labels;

    private long unreadCount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
