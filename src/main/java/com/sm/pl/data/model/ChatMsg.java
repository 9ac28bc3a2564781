package com.sm.pl.data.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.sm.pl.data.im.payload.PayloadType;

/**
 * One stored private-chat message of the signed-in user (selfUid) with a partner (chatUid). On
 * image and gift messages imgUrl holds the picture; official messages may carry a deeplink and
 * the anchor they point at. The state is a State ordinal.
 */
@Entity(tableName = "chat_msg", indices = {@Index({"selfUid", "chatUid"})})
public class ChatMsg {

    /**
     * Delivery state of a message; its ordinal is what is stored and shown.
     */
    public enum State {
        UPLOADING,
        SUCCEED,
        FAILED
    }

    @PrimaryKey(autoGenerate = true)
    private long id;

    private long selfUid;

    private long chatUid;

    /**
     * True when the signed-in user sent it.
     */
    private boolean me;

    private PayloadType payloadType;

    private String text;

    private String imgUrl;

    private String deeplink;

    private String anchorName;

    private String anchorAvatar;

    /**
     * Milliseconds since the epoch.
     */
    private long time;

    private int state;

    private boolean read;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSelfUid() {
        return selfUid;
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    public long getChatUid() {
        return chatUid;
    }

    public void setChatUid(long chatUid) {
        this.chatUid = chatUid;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public PayloadType getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(PayloadType payloadType) {
        this.payloadType = payloadType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
