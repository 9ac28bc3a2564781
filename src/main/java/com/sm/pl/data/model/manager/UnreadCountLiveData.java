package com.sm.pl.data.model.manager;

import androidx.lifecycle.LiveData;

/**
 * Number of unread private messages of the signed-in user, 0 until a count is set.
 */
public class UnreadCountLiveData extends LiveData<Integer> {

    private static class SingletonFactory {
        private static final UnreadCountLiveData sInstance = new UnreadCountLiveData();
    }

    public static UnreadCountLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private UnreadCountLiveData() {
        super(0);
    }

    /**
     * Can be called from any thread.
     */
    public void setUnreadCount(int count) {
        postValue(count);
    }
}
