package com.sm.pl.data.model.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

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

    private LivePushStateLiveData() {
    }

    /**
     * Observers are not called with the empty value that reset() leaves.
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super LivePushState> observer) {
        super.observe(owner, state -> {
            if (state != null) {
                observer.onChanged(state);
            }
        });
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
