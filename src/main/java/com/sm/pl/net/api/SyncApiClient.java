package com.sm.pl.net.api;

import retrofit2.Retrofit;

/**
 * Services whose methods return a plain Retrofit Call, which the caller executes or enqueues
 * (polling, purchase acks). Built on first use against the current base URL, kept until release().
 */
public class SyncApiClient {

    private static Retrofit sRetrofit;

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            sRetrofit = ApiClient.buildRetrofit(false);
        }
        return sRetrofit;
    }

    public static synchronized void release() {
        sRetrofit = null;
    }
}
