// Stand-in for the com.en.download library : the path helper as a singleton.
package com.en.download.util;

import com.en.download.core.DownloadFiles;

public final class DownloadPathUtils {

    public static final DownloadPathUtils INSTANCE = new DownloadPathUtils();

    private DownloadPathUtils() {
    }

    /**
     * Same as DownloadFiles.getFilePath.
     */
    public String getFilePath(String url, String dir, boolean temp) {
        return DownloadFiles.INSTANCE.getFilePath(url, dir, temp);
    }

    /**
     * Same as getFilePath.
     */
    public String getLocalPath(String url, String dir, boolean temp) {
        return DownloadFiles.INSTANCE.getFilePath(url, dir, temp);
    }
}
