/*
 * Sets up the process-wide application object. On start it stops early if required app splits are
 * missing, then records itself as the singleton, prepares language settings, hooks activity
 * lifecycle events, installs an HTTP response cache and starts analytics, image loading, Twitter
 * and other app setup before warming the advertising ID cache. The lifecycle hooks track every
 * created activity in ActivityManager, apply the chosen locale to it, and attach or detach the
 * floating window as non-excluded activities resume and pause. The advertising ID lives in a
 * shared static field that getAdvertisingId fills on a background thread and then serves from
 * memory.
 */
package com.sm.pl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.play.core.missingsplits.MissingSplitsManager;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.data.model.Language;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.data.repository.LanguageRepo;
import com.sm.pl.download.DnsFetcher;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.ui.SplashActivity;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.widget.floatingview.FloatingWindowManager;
import com.sm.pl.util.AppInitializer;
import com.sm.pl.util.BackgroundExecutor;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.util.LocaleHelper;
import com.sm.pl.util.Logger;
import com.sm.pl.util.LoginChecker;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class PearApplication extends Application {

    /**
     * Set only in onCreate after the split check passes, so getInstance returns null before that
     * or when the app was disabled for missing splits.
     */
    private static PearApplication instance;

    public static String appName = "pear";

    public static String advertisingId;
    /**
     * Created in onCreate before the lifecycle callbacks are registered; applyLocale reads it on
     * every activity creation and would throw if it were still null.
     */
    private LanguageRepo languageRepo;

    private void initTwitter() {
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.INFO))
                .twitterAuthConfig(authConfig)
                .debug(false)
                .build();
        Twitter.initialize(config);
    }

    public static PearApplication getInstance() {
        return instance;
    }

    private void initHttpCache() {
        try {
            File httpCacheDir = new File(getCacheDir(), "http");
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            // Installs the cache for the platform HTTP stack under the cache directory's "http"
            // folder; on IOException the trace is printed and startup continues without a response
            // cache.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void enableStrictMode() {
        // Installs an empty VM policy so file:// URIs can be shared without FileUriExposedException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private final ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.d("PearApplication", String.format("onActivityCreated: %s", activity.getClass().getName()));
            // Every created activity is registered here and removed again in onActivityDestroyed,
            // so ActivityManager holds each activity only until it is destroyed.
            ActivityManager.getInstance().add(activity);
            applyLocale(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.d("PearApplication", String.format("onActivityStarted: %s", activity.getClass().getName()));
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.d("PearApplication", String.format("onActivityResumed: %s", activity.getClass().getName()));
            // Resume and pause use the same exclusion test, so each addToActivity is paired with a
            // removeFromActivity on the same activity, and the floating window never appears on
            // the splash, login or the two live screens.
            if (isNotExcludedActivity(activity)) {
                FloatingWindowManager.getInstance().addToActivity(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.d("PearApplication", String.format("onActivityPaused: %s", activity.getClass().getName()));
            if (isNotExcludedActivity(activity)) {
                FloatingWindowManager.getInstance().removeFromActivity(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.d("PearApplication", String.format("onActivityStopped: %s", activity.getClass().getName()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Logger.d("PearApplication", String.format("onActivitySaveInstanceState: %s", activity.getClass().getName()));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.d("PearApplication", String.format("onActivityDestroyed: %s", activity.getClass().getName()));
            ActivityManager.getInstance().remove(activity);
        }
    };

    /**
     * Returns true for any activity that is not one of the four listed types; subclasses of those
     * types are excluded too, because instanceof matches them.
     */
    private boolean isNotExcludedActivity(Activity activity) {
        return !(activity instanceof SplashActivity) &&
                !(activity instanceof LoginActivity) &&
                !(activity instanceof LivePlayActivity) &&
                !(activity instanceof LivePushActivity);
    }

    private void fetchAdvertisingId(AdIdCallback callback) {
        // Lowers the priority of the calling worker thread; this method is only submitted through
        // BackgroundExecutor because the Play services lookup blocks and throws if run on the main
        // thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            String advertisingId = adInfo.getId();
            // Caches the ID in the static field so later getAdvertisingId calls answer without a
            // lookup; the callback then runs on this worker thread, not the main thread.
            PearApplication.advertisingId = advertisingId;
            if (callback != null) {
                callback.onAdIdReceived(advertisingId);
            }
        } catch (Exception e) {
            // The local ID variable is scoped to the try block, so this resets the static field;
            // any failure, such as Play services being unavailable, reports an empty ID.
            advertisingId = "";
            if (callback != null) {
                callback.onAdIdReceived("");
            }
        }
    }

    private void applyLocale(final Activity activity) {
        Language language = languageRepo.getSelectedLanguage();
        String localeLanguage = language.getLanguage();
        String localeCountry = language.getCountry();
        // Skips when no language code is stored or the activity already uses it, so the locale is
        // only set when it differs; a selection of "es" with "MX" already applied leaves the
        // activity alone.
        if (!TextUtils.isEmpty(localeLanguage) && !LocaleHelper.isLocaleApplied(activity, localeLanguage, localeCountry)) {
            LocaleHelper.setLocale(activity, new Locale(localeLanguage, localeCountry));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before anything else runs so application resources load in the
        // stored locale; activities are adjusted separately in applyLocale.
        super.attachBaseContext(LocaleHelper.attachLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MissingSplitsManager manager = MissingSplitsManagerFactory.create(this);
        // When required splits are missing the library disables the app and returns true; onCreate
        // then returns at once, leaving instance, the repo and every library uninitialized.
        boolean disabled = manager.disableAppIfMissingRequiredSplits();
        if (disabled) return;
        instance = this;

        if (!FeatureFlags.isDisabled()) {
            DnsFetcher.fetchDns();
        }
        languageRepo = new LanguageRepo(instance);
        // Must follow the languageRepo assignment because onActivityCreated calls applyLocale,
        // which reads it.
        registerActivityLifecycleCallbacks(activityCallbacks);

        enableStrictMode();

        initHttpCache();
        AnalyticsTracker.getInstance().init2();
        Fresco.initialize(this);
        initTwitter();
        AppInitializer.initialize();

        // Warms the advertising ID cache with no callback; if the login check fails this only
        // clears the cached ID.
        getAdvertisingId(null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader2.clearMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN means the app's UI is no longer visible, so all in-memory images are dropped;
        // every other level is passed to the loader to trim by severity.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader2.clearMemory(this);
        } else {
            ImageLoader2.trimMemory(this, level);
        }
    }

    public interface AdIdCallback {
        void onAdIdReceived(String adId);
    }

    public void getAdvertisingId(AdIdCallback callback) {
        // Three outcomes: check passes with no cached ID, so a background fetch starts and the
        // callback fires later on the worker thread; check passes with a cached ID, so the
        // callback fires at once; check fails, so the cache is cleared and the callback gets an
        // empty string. Calls made before the first fetch finishes each start their own fetch,
        // since the field is still empty.
        if (LoginChecker.check(this)) {
            if (TextUtils.isEmpty(advertisingId)) {
                BackgroundExecutor.getInstance().execute(() -> fetchAdvertisingId(callback));
            } else {
                if (callback != null) {
                    callback.onAdIdReceived(advertisingId);
                }
            }
        } else {
            advertisingId = "";
            if (callback != null) {
                callback.onAdIdReceived("");
            }
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // The platform throws IllegalArgumentException when the connection is not currently
            // bound; it is swallowed so repeated or late unbinds through the application context
            // do not crash.
            super.unbindService(conn);
        } catch (IllegalArgumentException e) {
            //Just ignore exception
        }
    }
}
