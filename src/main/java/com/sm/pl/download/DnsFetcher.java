/*
 * Fetches a JSON document from the DNS URL held in BaseUrlRepo, parses it into DN and stores its
 * two URLs back through BaseUrlRepo. The request runs asynchronously through
 * FirebasePerfOkHttpClient on a fresh client, so the callbacks run on OkHttp's background threads.
 * RetryInterceptor repeats the call only when an attempt throws an IOException, waiting between
 * tries. Errors are logged or sent to Crashlytics and are never passed back to the caller.
 */
package com.sm.pl.download;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.sm.pl.data.model.DN;
import com.sm.pl.data.repository.BaseUrlRepo;
import com.sm.pl.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DnsFetcher {

    public static void fetchDns() {
        Request request = new Request.Builder().url(new BaseUrlRepo().loadDnsUrl()).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(3))
                .build();

        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("FileDownloader", String.format("download error: %s", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    // A null body, an unreadable stream, or JSON that Gson turns into null (for
                    // example an empty body) makes this block throw. The catch below records it,
                    // and the saved URLs stay as they were.
                    String newDn = readStream(responseBody.byteStream());
                    Logger.i("FileDownloader", String.format("dns: %s", newDn));

                    Gson gson = new Gson();
                    DN dn = gson.fromJson(newDn, DN.class);

                    BaseUrlRepo baseUrlRepo = new BaseUrlRepo();
                    baseUrlRepo.saveGw(dn.getUrl());
                    baseUrlRepo.saveH5(dn.getH5Url());
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // Joins the lines with "\n" after each one, so "a" followed by "b" becomes "a\nb\n". A
            // null stream gives "". Read errors are wrapped as RuntimeException and caught in
            // onResponse.
            private String readStream(InputStream is) {
                InputStreamReader sr;
                StringBuilder builder = new StringBuilder();
                try {
                    if(is != null){
                        sr = new InputStreamReader(is);
                        BufferedReader reader = new BufferedReader(sr);
                        String tmp = null;
                        while ((tmp = reader.readLine()) != null) {
                            builder.append(tmp).append("\n");
                        }
                        is.close();
                    }
                }catch (Exception e){
                    throw new RuntimeException(e);
                }
                return builder.toString();
            }
        });
    }

    /**
     * Any response from the first attempt is returned as it is, even an HTTP error. Only an
     * IOException starts the retry loop, with a 10-second wait before each of up to maxRetries
     * more attempts. With maxRetries 3 that means at most 4 attempts and about 30 seconds of
     * waiting. If no attempt succeeds, the last error is rethrown.
     */
    public static class RetryInterceptor implements Interceptor {
        /**
         * Holds the outcome of one attempt: a response, or the IOException it threw.
         */
        private static class ResponseHolder {
            Response response;
            IOException error;
            boolean isSuccessful() {
                return response != null && response.isSuccessful();
            }
        }

        private final int maxRetries;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        private ResponseHolder proceedOnce(Chain chain) {
            ResponseHolder holder = new ResponseHolder();
            try {
                holder.response = chain.proceed(chain.request());
            } catch (IOException e) {
                holder.error = e;
            }
            return holder;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // any response from the first attempt is returned; retries only follow an I/O error
            ResponseHolder holder = proceedOnce(chain);
            if (holder.response != null) {
                return holder.response;
            }

            int retryCount = 0;
            while (!holder.isSuccessful() && retryCount < maxRetries) {
                retryCount ++;
                try {
                    // Blocks the calling OkHttp thread; an interrupt only cuts this wait short and
                    // does not stop the retries.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // noop
                }
                // Closes an unsuccessful response from an earlier retry before proceeding again,
                // which frees its connection.
                if (holder.response != null) {
                    holder.response.close();
                }
                holder = proceedOnce(chain);
            }

            if (holder.isSuccessful()) {
                return holder.response;
            } else {
                if (holder.response != null) {
                    holder.response.close();
                }
                // The last attempt returned a non-2xx response rather than throwing, so a plain
                // IOException is created to report the failure to the caller.
                if (holder.error == null) {
                    holder.error = new IOException();
                }
                throw holder.error;
            }
        }
    }
}
