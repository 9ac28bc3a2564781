package com.sm.pl.ui.live.adapter;

/**
 * Row kinds of the public message list. PubAdapter uses the ordinal as the RecyclerView view type.
 */
public enum PubViewType {
    TEXT,
    TEXT_JUMP,
    GIFT,
    FOLLOW,
    SEND_GIFT_TIPS,
    SEND_TEXT_TIPS,
    LIVE_OPEN_VIP_TIPS,
    LIVE_SUPER_MANGO_TIPS
}
