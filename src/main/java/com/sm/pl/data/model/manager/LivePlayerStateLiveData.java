package com.sm.pl.data.model.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import com.sm.pl.data.model.LivePlayerState;

/**
 * State of the shared live player. After reset() it holds no state: observers added
 * later see only states set after it.
 */
public class LivePlayerStateLiveData extends LiveData<LivePlayerState> {

    private static class SingletonFactory {
        private static final LivePlayerStateLiveData sInstance = new LivePlayerStateLiveData();
    }

    public static LivePlayerStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private final Map<Observer<? super LivePlayerState>, Observer<LivePlayerState>> mWrappers = new HashMap<>();

    private LivePlayerStateLiveData() {
    }

    /**
     * Observers are not called with the empty value that reset() leaves.
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super LivePlayerState> observer) {
        Observer<LivePlayerState> wrapper = mWrappers.get(observer);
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
    public void removeObserver(@NonNull Observer<? super LivePlayerState> observer) {
        Observer<LivePlayerState> wrapper = mWrappers.remove(observer);
        if (wrapper == null) {
            mWrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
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
