package com.sm.pl.data.im.payload;

/**
 * The "payloadType" of an IM message, by enum name on the wire. LIVE_* types arrive on live
 * topics and the others on chat topics. The *_TIPS types are made locally by the live room for
 * its public message list and never come from the server.
 */
public enum PayloadType {
    // live room: public messages
    LIVE_SYS_TEXT,
    LIVE_SYS_TEXT_SUPPORT_JUMP,
    LIVE_WARN,
    LIVE_USER_CHAT,
    LIVE_USER_ACTION,
    LIVE_USER_OTHER,
    LIVE_USER_CAR,
    LIVE_USER_GIFT,
    LIVE_USER_GIFT_LUCK,
    LIVE_FOLLOW_TIPS,
    LIVE_HUODONG_WORLD,
    LIVE_RECOMMEND_CARD,
    // live room: state
    LIVE_STREAMING_COMPLETE,
    LIVE_TRANSFORM,
    LIVE_DIAMOND_CHANGE,
    LIVE_AUDIENCE_CHANGE,
    LIVE_KICK,
    LIVE_FORBID,
    LIVE_ADMIN,
    // PK
    LIVE_PK_INVITED,
    LIVE_PK_INVITE_ACCEPT,
    LIVE_PK_INVITE_REJECT,
    LIVE_PK_INVITE_CANCEL,
    LIVE_PK_BEGIN,
    LIVE_PK_BOARD,
    LIVE_PK_RUSH,
    LIVE_PK_WIN,
    LIVE_PK_END,
    // guest live (co-broadcast)
    LIVE_RTC_COUNT,
    LIVE_RTC_HELO,
    LIVE_RTC_ACCEPT,
    LIVE_RTC_BOARD,
    LIVE_RTC_HANGUP,
    // blind box
    LIVE_PROP_BLINDBOX_SEND,
    LIVE_PROP_BLINDBOX_WORLD,
    LIVE_PROP_BLINDBOX_OPEN,
    LIVE_PROP_BLINDBOX_VOTE_START,
    LIVE_PROP_BLINDBOX_VOTE,
    // local tips in the public message list
    LIVE_SEND_TEXT_TIPS,
    LIVE_SEND_GIFT_TIPS,
    LIVE_SUPER_MANGO_TIPS,
    LIVE_OPEN_VIP_TIPS,
    // chat
    OFFICIAL,
    OFFICIAL_BROADCASTING,
    USER_LEVEL_UP,
    USER_TEXT,
    USER_IMG,
    USER_GIFT
}
