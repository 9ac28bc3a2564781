/*
 * Holds one process-wide flag, as observable state, for whether notifications are allowed. Whoever
 * checks the permission posts the result, and observers receive it on the main thread; the value
 * is null until the first post.
 */
package com.sm.pl.data.model.manager;

import androidx.lifecycle.LiveData;

/**
 * Whether the system lets the app show notifications, as last checked.
 */
public class NotificationStateLiveData extends LiveData<Boolean> {

    private static class SingletonFactory {
        private static final NotificationStateLiveData sInstance = new NotificationStateLiveData();
    }

    public static NotificationStateLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    private NotificationStateLiveData() {
    }

    public void setNotificationState(boolean enabled) {
        // postValue lets any thread set the flag; if several posts arrive before the main thread
        // runs, only the last one is delivered.
        postValue(enabled);
    }
}
