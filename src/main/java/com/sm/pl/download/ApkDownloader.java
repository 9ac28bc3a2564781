/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder and then
 * opens the package installer for it. download() checks the URL, takes the file name from its last
 * path segment, removes any older copy and enqueues the request. It then schedules this object on
 * its own Timer to poll the download row once a second. run() reads the status on the timer thread
 * and posts listener callbacks to the main thread. A finished or failed download stops both the
 * task and the timer, so an instance can run only one download.
 */
package com.sm.pl.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sm.pl.PearApplication;
import com.sm.pl.util.CommonUtils;
import com.sm.pl.util.Logger;
import com.sm.pl.util.MediaStoreUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.HttpUrl;

/**
 * The class is itself the polling TimerTask, so the timer, query and download id all belong to one
 * download.
 */
public class ApkDownloader extends TimerTask {

    private String TAG = "ApkDownloader";
    private Context context;
    private Handler mainHandler;
    private Timer timer;
    private DownloadManager downloadManager;
    /**
     * One Query object is reused, and run() resets its id filter on every poll.
     */
    private DownloadManager.Query query;
    /**
     * Set from enqueue() in download(); run() only finds the right row because download() sets
     * this before scheduling.
     */
    private long downloadId;
    /**
     * listener and fileName are set only by a download() call that passes every check, and the
     * notify helpers dereference listener without a null check.
     */
    private DownloadListener2 listener;
    private String fileName;
    private Uri downloadUri;

    public interface DownloadListener2 {
        void onPending();
        void onProgress(int progress);
        void onFailed();
        void onSucceed();
        void onPaused();
    }

    public ApkDownloader() {
        context = PearApplication.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        timer = new Timer();
        query = new DownloadManager.Query();
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private void notifyFailed() {
        listener.onFailed();
    }

    private void notifyPaused() {
        listener.onPaused();
    }

    /**
     * Matches by display name on Android Q and later and by the plain Downloads path before that.
     * This is the same lookup openApk() uses later, so clearing a stale copy keeps that lookup
     * from landing on the old file.
     */
    private void deleteExistingFile() {
        if (MediaStoreUtils.isAndroidQ()) {
            Uri uri = MediaStoreUtils.queryUri(
                    PearApplication.getInstance(),
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    , MediaStore.MediaColumns.DISPLAY_NAME + "= ?"
                    , new String[]{fileName});

            if (uri != null) {
                PearApplication.getInstance().getContentResolver().delete(uri, null, null);
            }
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void notifySucceed() {
        listener.onSucceed();
    }

    private void notifyPending() {
        listener.onPending();
    }

    private void notifyProgress(int progress) {
        listener.onProgress(progress);
    }

    /**
     * Looks the file up again by fileName, the same way deleteExistingFile() does. It is called
     * directly on the timer thread after the download succeeds. FLAG_ACTIVITY_NEW_TASK is needed
     * because context is the application context rather than an activity. If no activity can take
     * the intent, the exception goes to Crashlytics instead of ending the timer thread.
     */
    private void openApk() {
        if (MediaStoreUtils.isAndroidQ()) {
            downloadUri = MediaStoreUtils.queryUri(
                    PearApplication.getInstance(),
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI
                    , MediaStore.MediaColumns.DISPLAY_NAME + "= ?"
                    , new String[]{fileName});
        } else {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName);
            downloadUri = CommonUtils.getFileUri(PearApplication.getInstance(), file);
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        CommonUtils.setIntentDataAndType(installIntent,
                "application/vnd.android.package-archive", downloadUri, true);

        try {
            context.startActivity(installIntent);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void download(String url, DownloadListener2 listener) throws Exception {
        if (TextUtils.isEmpty(url) || listener == null) {
            Logger.e(TAG, "Url or listener is null.");
            return;
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Logger.e(TAG, "HttpUrl is null");
            return;
        }

        List<String> paths = httpUrl.pathSegments();
        if (paths == null || paths.isEmpty()) {
            Logger.e(TAG, "paths is empty");
            return;
        }

        // Both fields must be set before the timer starts, because run() and the notify helpers
        // read them.
        this.listener = listener;
        this.fileName = paths.get(paths.size() - 1);

        deleteExistingFile();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // Scheduling a TimerTask a second time throws IllegalStateException, so download() can be
        // called only once per instance.
        downloadId = downloadManager.enqueue(request);

        // poll the download status once per second
        timer.schedule(this, 0, 1000);
    }

    /**
     * Runs on the Timer's background thread. UI-facing listener calls are posted through
     * mainHandler so the listener always runs on the main thread.
     */
    @Override
    public void run() {
        Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
        if (cursor == null) {
            return;
        }

        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (downloadStatus) {
                case DownloadManager.STATUS_PAUSED:
                    Logger.i(TAG, "Download paused");
                    mainHandler.post(() -> notifyPaused());
                    break;
                case DownloadManager.STATUS_PENDING:
                    Logger.i(TAG, "Download pending");
                    mainHandler.post(() -> notifyPending());
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Logger.i(TAG, "Downloading");
                    int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int size = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // Example: 2,500,000 of 10,000,000 bytes gives 25.0, which the cast turns into
                    // 25.
                    float progress = (float)size / totalSize * 100;
                    mainHandler.post(() -> notifyProgress((int)progress));
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Logger.i(TAG, "Download sucessfully");
                    // cancel() stops this task and timer.cancel() ends the timer thread, so no
                    // further polls happen after success.
                    cancel();
                    timer.cancel();
                    mainHandler.post(() -> notifySucceed());
                    openApk();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Logger.e(TAG, "Download failed");
                    cancel();
                    timer.cancel();
                    mainHandler.post(() -> notifyFailed());
                    break;
            }
        } else {
            Logger.e(TAG, "Download not found");
            cancel();
            timer.cancel();
            mainHandler.post(() -> notifyFailed());
        }

        // Closed on every path that got a cursor; the early return above had none to close.
        cursor.close();
    }

}
