/*
 * Builds the IM topic from two uids fixed at construction, so every call returns the same string.
 * For example, fromUid 12 and toUid 34 give "chat/12/34".
 */
package com.sm.pl.im.dispatch.model.address;

import com.sm.im.model.topic.base.Topic;

/**
 * Where a one-to-one chat message goes: "chat/{fromUid}/{toUid}".
 */
public class MessageAddress extends Topic {

    private final long mFromUid;

    private final long mToUid;

    public MessageAddress(long fromUid, long toUid) {
        mFromUid = fromUid;
        mToUid = toUid;
    }

    @Override
    public String getTopic() {
        return "chat/" + mFromUid + "/" + mToUid;
    }
}
