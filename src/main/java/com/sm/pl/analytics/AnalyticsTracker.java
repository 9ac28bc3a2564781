/*
 * Sends app analytics events to Firebase Analytics and AppsFlyer through one lazily created shared
 * instance. The constructor derives a channel string from AppConfig, and that string is used as a
 * Firebase user property and attached to every Firebase event. init2 sets that property and then
 * configures and starts the AppsFlyer SDK. trackEvent sends one TrackEvent to both services. The
 * gift and follow milestone methods wait for a threshold from EventRepo and stop once a stored
 * flag is set. FeatureFlags.isDisabled blocks trackEvent and trackH5Event, but not trackPurchase
 * or logAppsFlyerEvent.
 */
package com.sm.pl.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sm.pl.PearApplication;
import com.sm.pl.data.model.BillingPurchase;
import com.sm.pl.data.repository.EventRepo;
import com.sm.pl.util.AppConfig;
import com.sm.pl.util.Logger;
import com.sm.pl.util.FeatureFlags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {
    /**
     * Set once in the constructor and never changed afterwards; it may be an empty string when
     * AppConfig has no channel.
     */
    private String channel;

    /**
     * The AppsFlyer map holds at most one entry, the event parameter, and only when both name and
     * value are non-empty; otherwise an empty map is sent. Unlike the Firebase path, no channel
     * entry is added.
     */
    private void sendAppsFlyerEvent(TrackEvent event) {
        Map<String,Object> eventMap = new HashMap<>();
        String name = event.getParamName();
        String value = event.getParamValue();
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)){
            eventMap.put(event.getParamName(),  event.getParamValue());
        }
        AppsFlyerRequestListener listener = new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "AppsFlyerLib, onSuccess");
            }

            @Override
            public void onError(int iError, @NonNull String errorDesc) {
                Logger.e(TAG, String.format("AppsFlyerLib: %s", errorDesc));
            }
        };
        AppsFlyerLib.getInstance().logEvent(PearApplication.getInstance(), event.getEventName(), eventMap, listener);
    }

    /**
     * For example, channel "gp" with variant "v2" gives "gp_v2", and an empty variant gives "gp".
     * An empty channel gives "" whatever the variant is.
     */
    private String buildChannelName(String channel, String variant){
        if(TextUtils.isEmpty(channel)){
            return "";
        }
        if(TextUtils.isEmpty(variant)){
            return channel;
        }
        return channel + '_' + variant;
    }

    /**
     * The holder class is initialised on the first call, and the JVM's class initialisation makes
     * creating the single instance thread-safe without locking.
     */
    public static AnalyticsTracker getInstance() {
        return InstanceHolder.instance;
    }

    private AnalyticsTracker(){
        this.channel = buildChannelName(AppConfig.getAppChannel(),AppConfig.getAppVariant());
    }

    private static class InstanceHolder {
        private static AnalyticsTracker instance = new AnalyticsTracker();
    }

    private static final String TAG = "Analytics";

    /**
     * The conversion listener only logs what AppsFlyer reports. The SDK calls are ordered so that
     * debug logging, init with the listener and OAID collection are all set before start.
     */
    private void initAppsFlyer() {
        AppsFlyerConversionListener afListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                for (String attrName : map.keySet()) {
                    Logger.d(TAG, "AppsFlyerLib, attribute: " + attrName + " = " + map.get(attrName));
                }
            }
            @Override
            public void onConversionDataFail(String s) {
                Logger.d(TAG, "AppsFlyerLib, error getting conversion data: " + s);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String attrName : map.keySet()) {
                    Logger.d(TAG, "AppsFlyerLib, attribute: " + attrName + " = " + map.get(attrName));
                }
            }
            @Override
            public void onAttributionFailure(String s) {
                Logger.d(TAG, "AppsFlyerLib, error onAttributionFailure : " + s);
            }
        };

        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", afListener, PearApplication.getInstance());
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().start(PearApplication.getInstance());
    }

    private void setFirebaseUserProperty() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(PearApplication.getInstance());
        // If the channel is empty, the property is set to an empty string.
        firebaseAnalytics.setUserProperty("channel",this.channel);
    }

    private void logFirebaseEvent(TrackEvent event) {
        Bundle bundle = new Bundle();
        // The channel goes in first, so an event parameter named "channel" replaces it in the
        // bundle.
        bundle.putString("channel",this.channel);
        String name = event.getParamName();
        String value = event.getParamValue();
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)){
            bundle.putString(name,value);
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(PearApplication.getInstance());
        firebaseAnalytics.logEvent(event.getEventName(), bundle);
    }

    private void logPurchaseEvent(@NonNull BillingPurchase purchase) {
        Map<String, Object> eventMap = new HashMap<>();
        String contentId = purchase.getSku();
        // Converts micro-units to whole currency units, so 4990000 micros gives a revenue of 4.99.
        double revenue = purchase.getPriceMicros() / 1000000.0;
        String currency = purchase.getCurrency();
        String contentType = "Recharge";
        eventMap.put("af_content_id", contentId);
        eventMap.put("af_content_type", contentType);
        eventMap.put("af_revenue", revenue);
        eventMap.put("af_currency", currency);

        // This uses the logEvent overload without a request listener, so success or failure of
        // this call is not logged.
        AppsFlyerLib.getInstance().logEvent(PearApplication.getInstance(), "af_purchase", eventMap);
        Logger.d(TAG, String.format("onAppsFlyerPurchaseEvent eventMap: {contentId:%s, contentType:%s, revenue:%f, currency:%s}",
            contentId, contentType, revenue, currency));
    }

    public void logAppsFlyerEvent(String eventName, Map<String, Object> eventValue,
        AppsFlyerRequestListener listener) {
        // A null listener is replaced by one that only logs, so callers such as trackH5Event can
        // pass null.
        if (null == listener) {
            listener = new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Logger.d(TAG, "AppsFlyerLib, onSuccess");
                }

                @Override
                public void onError(int iError, @NonNull String errorDesc) {
                    Logger.e(TAG, String.format("AppsFlyerLib: %s", errorDesc));
                }
            };
        }
        AppsFlyerLib.getInstance().logEvent(PearApplication.getInstance(), eventName, eventValue, listener);
    }

    public void trackPurchase(BillingPurchase purchase) {
        logPurchaseEvent(purchase);
    }

    /**
     * Adds giftNum through EventRepo and fires USER_SEND_GIFT3 once the returned count reaches 3.
     */
    public void trackSendGift(long giftNum) {
        EventRepo eventRepo = new EventRepo();
        if (eventRepo.getSendGiftEvent()) {
            return;
        }
        final long sendNum = eventRepo.saveSendGiftNum(giftNum);
        // For example, a returned count of 2 stops here, while a count of 3 or more continues.
        if (sendNum < 3) {
            return;
        }

        // While FeatureFlags is disabled the flag stays unset, so the milestone can be sent later.
        if (FeatureFlags.isDisabled()) {
            return;
        }
        trackEvent(TrackEvent.USER_SEND_GIFT3);
        // The flag is saved only after the event is sent, so earlier returns leave it unset.
        eventRepo.saveSendGiftEvent(true);
        Logger.i(TAG, "onAppsFlyerSendGiftEvent");
    }

    // 上传 H5 页面保留的数据
    public void trackH5Event(String eventName, Map<String, Object> eventMap) {
        if (FeatureFlags.isDisabled()) {
            return;
        }
        // H5 events go only to AppsFlyer, with the caller's map passed through unchanged.
        logAppsFlyerEvent(eventName, eventMap, null);
        Logger.i(TAG, "onH5Event");
    }


    /**
     * Logs to Firebase first and then to AppsFlyer; both calls use the same event name and
     * parameter.
     */
    public void trackEvent(TrackEvent event) {
        if (FeatureFlags.isDisabled()) {
            return;
        }
        // firebase
        logFirebaseEvent(event);
        // AppsFlyerLib
        sendAppsFlyerEvent(event);
        Logger.i(TAG, event.getEventName());
    }

    /**
     * 关注主播
     */
    public void trackFollowAnchor(List<Long> uids) {
        // An empty list adds 0 to the count, and a null list throws on uids.size().
        EventRepo eventRepo = new EventRepo();
        if (eventRepo.getFollowAnchorEvent()) {
            return;
        }
        final long followNum = eventRepo.saveFollowAnchorNum(uids.size());
        // For example, a returned count of 14 stops here, while 15 or more sends
        // USER_FOLLOW_HOST15.
        if (followNum < 15) {
            return;
        }

        if (FeatureFlags.isDisabled()) {
            return;
        }
        trackEvent(TrackEvent.USER_FOLLOW_HOST15);
        eventRepo.saveFollowAnchorEvent(true);
        Logger.i(TAG, "onAppsFlyerFollowEvent");
    }

    /**
     * Sets the Firebase channel property and then initialises and starts AppsFlyer.
     */
    public void init2(){
        // 设置用户channel
        setFirebaseUserProperty();
        // AppsFlyerLib 初始化
        initAppsFlyer();
    }

}
