package com.sm.pl.data.model.manager;

import androidx.lifecycle.LiveData;

import com.sm.pl.data.model.IMState;

/**
 * State of the IM connection; CONNECTING until the first connect result and after reset().
 */
public class IMStateLiveData extends LiveData<IMState> {

    private static class SingletonFactory {
        private static final IMStateLiveData sInstance = new IMStateLiveData();
    }

    public static IMStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private IMStateLiveData() {
        super(IMState.CONNECTING);
    }

    /**
     * Can be called from any thread.
     */
    public void setState(IMState state) {
        postValue(state);
    }

    public void reset() {
        postValue(IMState.CONNECTING);
    }
}
