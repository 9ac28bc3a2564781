package com.sm.pl.data.model.manager;

/**
 * Connection state of the RTC engine as it reports it (1 disconnected, 2 connecting, 3 connected,
 * 4 reconnecting, 5 failed). After reset() it holds no state: observers added later see only
 * states set after it.
 */
public class LiveRtcConnectionStateLiveData extends NonNullLiveData<Integer> {

    private static class SingletonFactory {
        private static final LiveRtcConnectionStateLiveData sInstance = new LiveRtcConnectionStateLiveData();
    }

    public static LiveRtcConnectionStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private LiveRtcConnectionStateLiveData() {
    }

    /**
     * Can be called from any thread.
     */
    public void setState(int state) {
        postValue(state);
    }

    /**
     * Main thread only.
     */
    public void reset() {
        setValue(null);
    }
}
