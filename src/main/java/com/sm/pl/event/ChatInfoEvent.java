/*
 * Immutable holder: getChatInfo returns the same ChatInfo the constructor received.
 */
package com.sm.pl.event;

import com.sm.pl.data.model.ChatInfo;

/**
 * A received chat message was saved.
 */
public class ChatInfoEvent {

    private final ChatInfo chatInfo;

    public ChatInfoEvent(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }
}
