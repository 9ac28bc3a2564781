// Stand-in for the com.sm.im IM client library : its log.
package com.sm.im.log;

import android.util.Log;

public final class ImLogger {

    private ImLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
