/*
 * Asks MiscService for lists of remote resource URLs and hands them to DownloadQueue for download
 * into the cache folders from CachePaths. Each preload method makes its own async request, and
 * results are handled in ApiCallback. Bubble resources are also saved as a map in BubbleRepo
 * before their URLs are queued. cleanDownloadDirs() walks the bubble, effect and resource folders
 * to delete files with "temp_" in the name and rename finished ones through FileNameConverter.
 */
package com.sm.pl.download;

import com.en.download.core.queue.DownloadQueue;
import com.en.download.util.DownloadLog;
import com.en.download.util.FileNameConverter;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.service.MiscService;
import com.sm.pl.data.repository.BubbleRepo;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.result.ApiResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResourcePreloader {

    private static final String TAG = "qqaqzzazaa";

    // deletes leftover temp files and renames finished downloads to their converted names
    private static void cleanTempFiles(File dir) {
        // A null or missing path ends the recursion quietly. Directories recurse into every child,
        // and each plain file gets its own try, so one failure does not stop its siblings.
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    cleanTempFiles(file);
                }
            }
        } else {
            try {
                String filename = dir.getName();
                if (filename.contains("temp_")) {
                    dir.delete();
                } else if (filename.matches("^[\\s\\S]+[.][A-Za-z0-9]+$")) {
                    File newName = new File(dir.getParentFile().getAbsolutePath(), FileNameConverter.INSTANCE.convert(filename));
                    dir.renameTo(newName);
                    DownloadLog.i(TAG, String.format("rename file %s to %s", dir.getAbsolutePath(), newName.getAbsolutePath()));
                }
            }
            catch (Exception e) {
                DownloadLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Skips the download when the result is not a success or the list is null or empty.
     */
    public static void preloadWebp() {
        ApiClient.create(MiscService.class)
                .fetchWebpRes(new BaseParam())
                .enqueue(new ApiCallback<ApiResult<List<String>>>() {

                    @Override
                    public void onSucceed(ApiResult<List<String>> result) {
                        if (!result.isSuccess()) return;

                        List<String> webpUrls = result.getData();
                        if (webpUrls == null || webpUrls.isEmpty()) return;

                        DownloadQueue.getInstance().download(webpUrls, CachePaths.getResourcePath());
                    }

                    @Override
                    public void onFailed(String error) {
                        DownloadLog.e(TAG, error);
                    }
                });
    }

    /**
     * The four requests are started one after another without waiting, so they can finish in any
     * order.
     */
    public static void preloadAll() {
        preloadWebp();
        preloadSvga();
        preloadBubble();
        preloadMp4();
    }

    /**
     * Passes the data list on as it is, without the success and emptiness checks the other preload
     * methods make.
     */
    public static void preloadMp4() {
        ApiClient.create(MiscService.class)
                .fetchMp4(new BaseParam())
                .enqueue(new ApiCallback<ApiResult<List<String>>>() {

                    @Override
                    public void onSucceed(ApiResult<List<String>> result) {
                        DownloadQueue.getInstance().download(result.getData(), CachePaths.getResourcePath());
                    }

                    @Override
                    public void onFailed(String error) {
                        DownloadLog.e(TAG, error);
                    }
                });
    }

    public static void preloadSvga() {
        ApiClient.create(MiscService.class)
                .fetchSvgaRes(new BaseParam())
                .enqueue(new ApiCallback<ApiResult<List<String>>>() {

                    @Override
                    public void onSucceed(ApiResult<List<String>> result) {
                        if (!result.isSuccess()) return;

                        List<String> mp4Urls = result.getData();
                        if (mp4Urls == null || mp4Urls.isEmpty()) return;

                        DownloadQueue.getInstance().download(mp4Urls, CachePaths.getResourcePath());
                    }

                    @Override
                    public void onFailed(String error) {
                        DownloadLog.e(TAG, error);
                    }
                });
    }

    /**
     * Cleans the same three folders that the preload methods and other downloads write into.
     */
    public static void cleanDownloadDirs() {
        cleanTempFiles(new File(CachePaths.getBubbleFilesPath()));
        cleanTempFiles(new File(CachePaths.getEffectPath()));
        cleanTempFiles(new File(CachePaths.getResourcePath()));
    }

    public static void preloadBubble() {
        ApiClient.create(MiscService.class)
                .fetchBubbleRes(new BaseParam())
                .enqueue(new ApiCallback<ApiResult<Map<String, String>>>() {

                    @Override
                    public void onSucceed(ApiResult<Map<String, String>> result) {
                        // Only the map's values are downloaded; the whole map, keys included, is
                        // saved to BubbleRepo first. An empty map still reaches DownloadQueue as
                        // an empty list.
                        if (!result.isSuccess()) return;

                        Map<String, String> bubbles = result.getData();
                        if (bubbles == null) return;

                        new BubbleRepo().save(bubbles);

                        ArrayList<String> bubbleUrls = new ArrayList(bubbles.values());
                        DownloadQueue.getInstance().download(bubbleUrls, CachePaths.getBubbleFilesPath());
                    }

                    @Override
                    public void onFailed(String error) {
                        DownloadLog.e(TAG, error);
                    }
                });
    }
}
