package com.sm.pl;

import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.model.manager.BillingPurchaseManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.stub.server.Server;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests and the start example run it: the stand-in server is started once, and the
 * app's address settings (the discovery file, the gateway and the H5 base that discovery saves)
 * point at it before the app starts. Everything else is the app's own start.
 */
public class TestPearApplication extends PearApplication {

    static Server server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new Server().start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences("base_url", MODE_PRIVATE).edit()
                .putString("dns_url", server.discoveryUrl())
                .putString("gateway", server.baseUrl())
                .putString("h5", server.h5Url())
                .commit();
        // A test starts a new application in the same process: nothing is kept from the last one.
        BaseUrlManager.release();
        ApiClient.release();
        UserManager.getInstance().reset();
        reset(EventBus.class, "defaultInstance", null);
        reset(BillingPurchaseManager.class, "sInstance", null);
        reset(DebouncingOnClickListener.class, "enabled", true);
        reset(AnchorViewRecorder.class, "uids", null);
        super.onCreate();
    }

    /**
     * Resets process-wide state the last test's application left: a new default bus (the last
     * test's screens stay subscribed to the old one, and its main-thread poster may wait for a
     * delivery the last test's looper dropped, holding back every later main-thread event), a new
     * billing manager (the old one keeps the last application's closed database), the viewed rooms
     * (read anew from this application's preferences), and ButterKnife's click debounce, which waits for a main-looper message Robolectric drops between tests.
     */
    private static void reset(Class<?> type, String field, Object value) {
        try {
            Field instance = type.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
