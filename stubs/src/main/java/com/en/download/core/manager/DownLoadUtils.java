// Stand-in for the com.en.download library : downloads a URL into a folder over OkHttp.
package com.en.download.core.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.en.download.DownloadListener;
import com.en.download.core.DownloadFiles;
import com.en.download.entity.DownloadEntity;
import com.en.download.event.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each download runs on a background thread. The body is written to the URL's temp file
 * ("temp_" name) and renamed to its stored name when complete, so a file under the stored name
 * is always whole; a file already stored is reported complete without a request. The outcome
 * goes to the listener (if any) and, as a DownloadEvent, to EventBus.
 */
public final class DownLoadUtils {

    private static final DownLoadUtils INSTANCE = new DownLoadUtils();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private DownLoadUtils() {
    }

    public static DownLoadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param listener may be null
     */
    public void download(String url, String dir, DownloadListener listener) {
        executor.execute(() -> run(url, dir, listener));
    }

    private void run(String url, String dir, DownloadListener listener) {
        String path = DownloadFiles.INSTANCE.getFilePath(url, dir, false);
        if (TextUtils.isEmpty(path)) {
            fail(url, "", "no file name in url " + url, listener);
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            complete(url, file, listener);
            return;
        }
        File temp = new File(DownloadFiles.INSTANCE.getFilePath(url, dir, true));
        try {
            new File(dir).mkdirs();
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = body.contentLength();
                long offset = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        offset += count;
                        if (listener != null) {
                            listener.onProgress(url, offset, total);
                        }
                    }
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot rename " + temp + " to " + file);
            }
        } catch (Exception e) {
            temp.delete();
            fail(url, file.getName(), String.valueOf(e.getMessage()), listener);
            return;
        }
        complete(url, file, listener);
    }

    private void complete(String url, File file, DownloadListener listener) {
        if (listener != null) {
            listener.onComplete(url, Uri.fromFile(file), file.getAbsolutePath());
        }
        EventBus.getDefault().post(new DownloadEvent(file.getName(), file.getAbsolutePath(), DownloadEntity.STATUS_COMPLETE));
    }

    private void fail(String url, String fileName, String message, DownloadListener listener) {
        if (listener != null) {
            listener.onFailure(url, message);
        }
        EventBus.getDefault().post(new DownloadEvent(fileName, null, DownloadEntity.STATUS_FAILED));
    }
}
