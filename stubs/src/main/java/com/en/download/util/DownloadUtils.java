// Stand-in for the com.en.download library : the local file name of a download URL.
package com.en.download.util;

import android.net.Uri;
import android.text.TextUtils;

public final class DownloadUtils {

    public static final Companion Companion = new Companion();

    private DownloadUtils() {
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The URL's last path segment through FileNameConverter, with "temp_" in front for the
         * file a download is written to before it is complete. "" when the URL names no file.
         */
        public String getFileName(String url, boolean temp) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String segment = Uri.parse(url).getLastPathSegment();
            if (TextUtils.isEmpty(segment)) {
                return "";
            }
            String name = FileNameConverter.INSTANCE.convert(segment);
            return temp ? "temp_" + name : name;
        }
    }
}
