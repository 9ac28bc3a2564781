// Stand-in for Firebase Crashlytics. There is no Crashlytics service here: non-fatal exceptions
// are written to the log with the user id.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal exception, user " + userId, throwable);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
