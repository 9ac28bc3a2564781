package com.sm.pl.data.model;

import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.ui.msg.adapter.ChatViewType;

/**
 * One bubble of a private chat, made from a stored ChatMsg or an incoming message. On image and
 * gift bubbles the text holds the image URL. The state is a ChatMsg.State ordinal.
 */
public class ChatInfo {

    /**
     * Id of the stored message row.
     */
    private long id;

    /**
     * Uid of the chat partner.
     */
    private long uid;

    /**
     * True when the signed-in user sent the message.
     */
    private boolean me;

    private PayloadType payloadType;

    private String text;

    private String avatar;

    private String deeplink;

    private String imgUrl;

    private String anchorName;

    private String anchorAvatar;

    private long time;

    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    /**
     * The row layout: official and broadcast messages have one each; text, image and gift
     * messages have one for the signed-in user's side and one for the partner's. Any other type
     * shows as text.
     */
    public ChatViewType getChatViewType() {
        if (payloadType == PayloadType.OFFICIAL) {
            return ChatViewType.OFFICIAL;
        } else if (payloadType == PayloadType.OFFICIAL_BROADCASTING) {
            return ChatViewType.OFFICIAL_BROADCAST;
        } else if (payloadType == PayloadType.USER_IMG) {
            return me ? ChatViewType.IMG_SELF : ChatViewType.IMG_OTHERS;
        } else if (payloadType == PayloadType.USER_GIFT) {
            return me ? ChatViewType.GIFT_SELF : ChatViewType.GIFT_OTHERS;
        } else {
            return me ? ChatViewType.TEXT_SELF : ChatViewType.TEXT_OTHERS;
        }
    }
}
