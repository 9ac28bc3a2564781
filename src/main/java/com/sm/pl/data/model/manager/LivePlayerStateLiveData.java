package com.sm.pl.data.model.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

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

    private LivePlayerStateLiveData() {
    }

    /**
     * Observers are not called with the empty value that reset() leaves.
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super LivePlayerState> observer) {
        super.observe(owner, state -> {
            if (state != null) {
                observer.onChanged(state);
            }
        });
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
