/*
 * Uploads a file with an HTTP PUT to the URL in a FileUploadToken, using the token's content type.
 * On a 2xx answer it reports the token's download URL. The callback is optional and runs on an
 * OkHttp background thread.
 */
package com.sm.pl.download;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.sm.pl.data.model.FileUploadToken;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {

    public static void upload(FileUploadToken token, File file, UploadCallback callback) {
        // The file is streamed as the request body; MediaType.parse returns null for a content
        // type it cannot parse.
        RequestBody body = RequestBody.create(MediaType.parse(token.getContentType()), file);
        Request request = new Request.Builder().url(token.getUploadUrl()).put(body).build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();

        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (callback != null) {
                        // Success depends only on the status code; the response body is never
                        // read.
                        if (response.isSuccessful()) {
                            callback.onSuccess(token.getDownloadUrl());
                        } else {
                            callback.onError("Upload failed with HTTP " + response.code());
                        }
                    }
                } finally {
                    // Always closed, even if the callback throws, so the connection is released.
                    response.close();
                }
            }
        });
    }

    public interface UploadCallback {
        void onSuccess(String downloadUrl);
        void onError(String error);
    }
}
