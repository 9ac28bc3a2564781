package com.sm.pl.im.dispatch.message.target;

import com.sm.im.model.topic.base.Topic;

/**
 * Where a user's public message in a live room goes: "live/{fromUid}/{hostUid}".
 */
public class ImTarget extends Topic {

    private final long mFromUid;

    private final long mHostUid;

    public ImTarget(long fromUid, long hostUid) {
        mFromUid = fromUid;
        mHostUid = hostUid;
    }

    @Override
    public String getTopic() {
        return "live/" + mFromUid + "/" + mHostUid;
    }
}
