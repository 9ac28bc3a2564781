package com.sm.pl.data.model.manager;

import com.sm.pl.data.model.LivePlayerState;

/**
 * State of the shared live player. After reset() it holds no state: observers added
 * later see only states set after it.
 */
public class LivePlayerStateLiveData extends NonNullLiveData<LivePlayerState> {

    private static class SingletonFactory {
        private static final LivePlayerStateLiveData sInstance = new LivePlayerStateLiveData();
    }

    public static LivePlayerStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private LivePlayerStateLiveData() {
    }

    /**
     * Can be called from any thread.
     */
    public void setState(LivePlayerState state) {
        postValue(state);
    }

    /**
     * Main thread only.
     */
    public void reset() {
        setValue(null);
    }
}
