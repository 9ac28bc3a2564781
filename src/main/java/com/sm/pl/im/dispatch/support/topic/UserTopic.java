package com.sm.pl.im.dispatch.support.topic;

import com.sm.im.model.topic.base.Topic;

/**
 * A user's own channel to the server, "user/{pushTo}/{uid}": acknowledgements of received chat
 * messages and the anchor-view report go here.
 */
public class UserTopic extends Topic {

    private final long mPushTo;

    private final long mUid;

    public UserTopic(long pushTo, long uid) {
        mPushTo = pushTo;
        mUid = uid;
    }

    @Override
    public String getTopic() {
        return "user/" + mPushTo + "/" + mUid;
    }
}
