// Stand-in for the com.en.download library : its log.
package com.en.download.util;

import android.util.Log;

public final class DownloadLog {

    private DownloadLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
