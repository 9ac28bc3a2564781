package com.sm.pl.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * File URIs handed to other apps. PearApplication installs an empty StrictMode VM policy, so plain
 * file:// URIs may leave the app.
 */
public class CommonUtils {

    /**
     * The file's URI, or null for no file.
     */
    public static Uri getFileUri(Context context, File file) {
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Sets data and type, and lets the receiving app read the URI (and write it when writable).
     */
    public static void setIntentDataAndType(Intent intent, String type, Uri uri, boolean writable) {
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
