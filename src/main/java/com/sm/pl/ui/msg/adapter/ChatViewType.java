package com.sm.pl.ui.msg.adapter;

/**
 * The row layouts of a chat thread. ChatAdapter uses the ordinal as the RecyclerView view type.
 */
public enum ChatViewType {
    OFFICIAL,
    OFFICIAL_BROADCAST,
    TEXT_SELF,
    TEXT_OTHERS,
    GIFT_SELF,
    GIFT_OTHERS,
    IMG_SELF,
    IMG_OTHERS
}
