package com.sm.pl.data.model.manager;

import com.sm.pl.data.model.LivePushState;

/**
 * State of the push connection of the live host. After reset() it holds no state: observers added
 * later see only states set after it.
 */
public class LivePushStateLiveData extends NonNullLiveData<LivePushState> {

    private static class SingletonFactory {
        private static final LivePushStateLiveData sInstance = new LivePushStateLiveData();
    }

    public static LivePushStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private LivePushStateLiveData() {
    }

    /**
     * Can be called from any thread.
     */
    public void setState(LivePushState state) {
        postValue(state);
    }

    /**
     * Main thread only.
     */
    public void reset() {
        setValue(null);
    }
}
