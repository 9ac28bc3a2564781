package com.sm.pl.data.im.payload;

import com.google.gson.annotations.SerializedName;
import com.sm.pl.data.model.ChatUser;

/**
 * One IM message: its id, type, the anchor whose room it belongs to, the time, the sending user
 * (chat messages) and the typed payload.
 */
public class PayloadWrapper<T> {

    @SerializedName("msgId")
    private String mMsgId;

    @SerializedName("payloadType")
    private PayloadType mPayloadType;

    /**
     * The uid of the anchor whose room a live message belongs to.
     */
    @SerializedName("anchorUid")
    private long mAnchorUid;

    @SerializedName("time")
    private long mTime;

    /**
     * The sender of a chat message.
     */
    @SerializedName("user")
    private ChatUser mUser;

    @SerializedName("payload")
    private T mPayload;

    public long getAnchorUid() {
        return mAnchorUid;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public T getPayload() {
        return mPayload;
    }

    public PayloadType getPayloadType() {
        return mPayloadType;
    }

    public long getTime() {
        return mTime;
    }

    public ChatUser getUser() {
        return mUser;
    }

    public void setPayload(T payload) {
        mPayload = payload;
    }

    public void setPayloadType(PayloadType payloadType) {
        mPayloadType = payloadType;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
