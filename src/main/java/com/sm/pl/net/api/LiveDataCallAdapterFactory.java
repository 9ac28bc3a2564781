/*
 * Turns a Retrofit Call into a LiveData that enqueues the call on its first activation and posts
 * exactly one ApiResult. get() checks the declared return type and gives Retrofit the inner
 * ApiResult<T> as the response type, so the Gson converter parses the whole envelope. The two
 * describe helpers build the failure text, and ApiCallback uses them too.
 */
package com.sm.pl.net.api;

import androidx.lifecycle.LiveData;

import com.sm.pl.net.api.result.ApiResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a service method return LiveData&lt;ApiResult&lt;T&gt;&gt;. The request is sent once, when the
 * LiveData first gets an active observer; its one value is the server's answer, or, when there
 * is none to read, an ApiResult with F_NET_ERROR and the reason. Other return types are left to
 * Retrofit.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next adapter factory, so methods that return a
        // plain Call still work.
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be LiveData<ApiResult<T>>");
        }
        // For LiveData<ApiResult<User>>, resultType is ApiResult<User>, and the converter parses
        // the body into that type.
        Type resultType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(resultType) != ApiResult.class) {
            throw new IllegalArgumentException("LiveData return type must be LiveData<ApiResult<T>>");
        }
        return new LiveDataCallAdapter<>(resultType);
    }

    /**
     * Both callers reach here only when the answer was not a 2xx with a body, so a successful code
     * means the body was null; a 404 gives "HTTP 404 Not Found".
     */
    static String describe(Response<?> response) {
        if (response.isSuccessful()) {
            return "HTTP " + response.code() + ": empty body";
        }
        return "HTTP " + response.code() + " " + response.message();
    }

    /**
     * Falls back to the exception's class name, so the failure text is never null.
     */
    static String describe(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }

    private static class LiveDataCallAdapter<T> implements CallAdapter<ApiResult<T>, LiveData<ApiResult<T>>> {

        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<ApiResult<T>> adapt(Call<ApiResult<T>> call) {
            return new LiveData<ApiResult<T>>() {
                // onActive runs again each time observers come back after leaving; compareAndSet
                // lets only the first activation send the request, so the LiveData never retries.
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    if (!started.compareAndSet(false, true)) {
                        return;
                    }
                    call.enqueue(new Callback<ApiResult<T>>() {
                        @Override
                        public void onResponse(Call<ApiResult<T>> call, Response<ApiResult<T>> response) {
                            ApiResult<T> body = response.body();
                            if (response.isSuccessful() && body != null) {
                                // postValue hands the value to the main thread from whichever
                                // thread the callback runs on.
                                postValue(body);
                            } else {
                                postValue(ApiResult.failure(describe(response)));
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResult<T>> call, Throwable t) {
                            postValue(ApiResult.failure(describe(t)));
                        }
                    });
                }
            };
        }
    }
}
