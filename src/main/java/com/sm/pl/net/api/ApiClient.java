package com.sm.pl.net.api;

import android.os.Handler;
import android.os.Looper;

import com.sm.pl.data.model.manager.BaseUrlManager;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Services of the REST gateway. Their methods return LiveData&lt;ApiResult&lt;T&gt;&gt;, which sends
 * the request once it gets an active observer, or a Retrofit Call. The client is built on first
 * use against BaseUrlManager.getBaseUrl() and kept until release().
 */
public class ApiClient {

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private static Retrofit sRetrofit;

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = buildRetrofit(true);
        }
        return sRetrofit;
    }

    /**
     * Drops the client, so the next create() builds a new one and reads the base URL again.
     */
    public static synchronized void release() {
        sRetrofit = null;
    }

    /**
     * Call callbacks run on the main thread; with liveData the LiveData call adapter is added.
     */
    static Retrofit buildRetrofit(boolean liveData) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(BaseUrlManager.getBaseUrl())
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create());
        if (liveData) {
            builder.addCallAdapterFactory(LiveDataCallAdapterFactory.create());
        }
        return builder.build();
    }
}
