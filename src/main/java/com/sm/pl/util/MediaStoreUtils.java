package com.sm.pl.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

/**
 * MediaStore lookups for the scoped storage of Android 10 and up.
 */
public class MediaStoreUtils {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The content URI of the first row of the collection that matches the selection, or null.
     */
    public static Uri queryUri(Context context, Uri collection, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{BaseColumns._ID}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        }
        return null;
    }
}
