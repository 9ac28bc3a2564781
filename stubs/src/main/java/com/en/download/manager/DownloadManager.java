// Stand-in for the com.en.download library : the download manager with a listener, as a Kotlin-style singleton.
package com.en.download.manager;

import com.en.download.DownloadListener;
import com.en.download.core.manager.DownLoadUtils;

public final class DownloadManager {

    public static final Companion Companion = new Companion();

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    /**
     * Same as DownLoadUtils.download.
     */
    public void download(String url, String dir, DownloadListener listener) {
        DownLoadUtils.getInstance().download(url, dir, listener);
    }

    public static final class Companion {

        private Companion() {
        }

        public DownloadManager getInstance() {
            return INSTANCE;
        }
    }
}
