// Stand-in for the com.en.download library : where a download URL is stored in a folder.
package com.en.download.core;

import android.text.TextUtils;

import com.en.download.util.DownloadUtils;

import java.io.File;

public final class DownloadFiles {

    public static final DownloadFiles INSTANCE = new DownloadFiles();

    private DownloadFiles() {
    }

    /**
     * The absolute path of the URL's file in dir (see DownloadUtils.getFileName), or "" when the
     * URL names no file. Nothing is created.
     */
    public String getFilePath(String url, String dir, boolean temp) {
        String name = DownloadUtils.Companion.getFileName(url, temp);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return new File(dir, name).getAbsolutePath();
    }
}
