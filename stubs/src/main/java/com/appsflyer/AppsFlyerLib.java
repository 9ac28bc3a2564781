// Stand-in for the AppsFlyer SDK (attribution and in-app events). There is no AppsFlyer service
// here: events are written to the log, accepted once the SDK has a dev key, and the attribution of
// the install is reported as failed when the SDK starts.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    /**
     * RequestError.NO_DEV_KEY: an event was logged before init.
     */
    private static final int NO_DEV_KEY = 41;

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private String customerUserId;
    private boolean debugLog;
    private boolean collectOaid;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    public void start(Context context) {
        if (started || devKey == null) {
            return;
        }
        started = true;
        if (conversionListener != null) {
            conversionListener.onConversionDataFail("attribution service not reachable");
        }
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setCollectOaid(boolean collect) {
        collectOaid = collect;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        if (devKey == null) {
            if (listener != null) {
                listener.onError(NO_DEV_KEY, "No dev key");
            }
            return;
        }
        Log.i(TAG, "event " + eventName + " " + eventValues + " user " + customerUserId);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
