package com.sm.pl.data.model.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import com.sm.pl.data.model.LivePushState;

/**
 * State of the push connection of the live host. After reset() it holds no state: observers added
 * later see only states set after it.
 */
public class LivePushStateLiveData extends LiveData<LivePushState> {

    private static class SingletonFactory {
        private static final LivePushStateLiveData sInstance = new LivePushStateLiveData();
    }

    public static LivePushStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private final Map<Observer<? super LivePushState>, Observer<LivePushState>> mWrappers = new HashMap<>();

    private LivePushStateLiveData() {
    }

    /**
     * Observers are not called with the empty value that reset() leaves.
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super LivePushState> observer) {
        Observer<LivePushState> wrapper = mWrappers.get(observer);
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
    public void removeObserver(@NonNull Observer<? super LivePushState> observer) {
        Observer<LivePushState> wrapper = mWrappers.remove(observer);
        if (wrapper == null) {
            mWrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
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
