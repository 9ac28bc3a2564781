// Stand-in for the com.en.download library : the path helper with a static entry point.
package com.en.download.core.utils;

import com.en.download.core.DownloadFiles;

public final class DownloadPathUtils {

    private DownloadPathUtils() {
    }

    /**
     * Same as DownloadFiles.getFilePath.
     */
    public static String getFilePath(String url, String dir, boolean temp) {
        return DownloadFiles.INSTANCE.getFilePath(url, dir, temp);
    }
}
