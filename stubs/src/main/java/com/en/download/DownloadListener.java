// Stand-in for the com.en.download library : hears one download's progress and outcome.
package com.en.download;

import android.net.Uri;

/**
 * Called on the download's background thread. A failure is reported to onFailure, which hands
 * on to onFailed unless overridden, so a listener implements whichever of the two it uses.
 */
public interface DownloadListener {

    /**
     * @param offset bytes written so far
     * @param total  the whole size, or -1 when the server does not tell it
     */
    void onProgress(String url, long offset, long total);

    void onComplete(String url, Uri fileUri, String filePath);

    default void onFailure(String url, String errorMessage) {
        onFailed(url, errorMessage);
    }

    default void onFailed(String url, String errorMessage) {
    }
}
