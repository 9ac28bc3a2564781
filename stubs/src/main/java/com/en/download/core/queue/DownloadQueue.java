// Stand-in for the com.en.download library : downloads lists of URLs one at a time.
package com.en.download.core.queue;

import android.net.Uri;

import com.en.download.DownloadListener;
import com.en.download.core.manager.DownLoadUtils;

import java.util.ArrayDeque;
import java.util.List;

/**
 * URLs wait in one queue, whatever list they came in; the next starts when the current one has
 * completed or failed. Files already stored count as complete at once.
 */
public final class DownloadQueue {

    private static final DownloadQueue INSTANCE = new DownloadQueue();

    private final ArrayDeque<String[]> pending = new ArrayDeque<>();
    private boolean running;

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void download(List<String> urls, String dir) {
        for (String url : urls) {
            pending.add(new String[]{url, dir});
        }
        if (!running) {
            next();
        }
    }

    private synchronized void next() {
        String[] task = pending.poll();
        running = task != null;
        if (task == null) {
            return;
        }
        DownLoadUtils.getInstance().download(task[0], task[1], new DownloadListener() {
            @Override
            public void onProgress(String url, long offset, long total) {
            }

            @Override
            public void onComplete(String url, Uri fileUri, String filePath) {
                next();
            }

            @Override
            public void onFailure(String url, String errorMessage) {
                next();
            }
        });
    }
}
