package com.sm.pl.net.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of a Retrofit Call: onSucceed gets the parsed body of a 2xx answer, onFailed the reason
 * of anything else (no network, an HTTP error, an empty or unreadable body).
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSucceed(T result);

    public abstract void onFailed(String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onSucceed(body);
        } else {
            onFailed(LiveDataCallAdapterFactory.describe(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(LiveDataCallAdapterFactory.describe(t));
    }
}
