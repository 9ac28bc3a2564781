package com.sm.pl;

import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.stub.server.Server;

import java.io.IOException;
import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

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
        resetLooperBoundState();
        super.onCreate();
    }

    /**
     * Robolectric drops the main looper's pending messages between tests. Library state waiting
     * for such a message would stay stuck: EventBus's main-thread poster (and its subscribers from
     * the last test) and ButterKnife's click debounce. Both start fresh.
     */
    private static void resetLooperBoundState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
