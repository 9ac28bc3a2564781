package com.sm.pl.data.model.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection state of the RTC engine as it reports it (1 disconnected, 2 connecting, 3 connected,
 * 4 reconnecting, 5 failed). After reset() it holds no state: observers added later see only
 * states set after it.
 */
public class LiveRtcConnectionStateLiveData extends LiveData<Integer> {

    private static class SingletonFactory {
        private static final LiveRtcConnectionStateLiveData sInstance = new LiveRtcConnectionStateLiveData();
    }

    public static LiveRtcConnectionStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private final Map<Observer<? super Integer>, Observer<Integer>> mWrappers = new HashMap<>();

    private LiveRtcConnectionStateLiveData() {
    }

    /**
     * Observers are not called with the empty value that reset() leaves.
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super Integer> observer) {
        Observer<Integer> wrapper = mWrappers.get(observer);
        if (wrapper == null) {
            wrapper = state -> {
                if (state != null) {
                    observer.onChanged(state);
                }
            };
            mWrappers.put(observer, wrapper);
        }
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super Integer> observer) {
        Observer<Integer> wrapper = mWrappers.remove(observer);
        if (wrapper == null) {
            mWrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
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
