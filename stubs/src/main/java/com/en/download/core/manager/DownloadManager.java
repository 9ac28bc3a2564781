// Stand-in for the com.en.download library : starts downloads whose outcome is only posted as DownloadEvent.
package com.en.download.core.manager;

public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads in the background; the outcome is posted on EventBus as a DownloadEvent.
     */
    public void download(String url, String dir) {
        DownLoadUtils.getInstance().download(url, dir, null);
    }
}
