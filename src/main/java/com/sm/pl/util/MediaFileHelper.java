package com.sm.pl.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Images the app saves to the shared Pictures folder (ShareHelper's share images), in a sub-folder.
 * From Android 10 they go through MediaStore; before that they are plain files under basePath.
 */
public class MediaFileHelper {

    /** The shared Pictures folder, ending with a separator. */
    public static final String basePath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator;

    public static boolean isAndroidQ() {
        return MediaStoreUtils.isAndroidQ();
    }

    public static Uri query(Context context, Uri collection, String selection, String[] selectionArgs) {
        return MediaStoreUtils.queryUri(context, collection, selection, selectionArgs);
    }

    /**
     * The URI of an existing file, or null when there is no file at path.
     */
    public static Uri fileToUri(Context context, String path) {
        File file = new File(path);
        return file.isFile() ? CommonUtils.getFileUri(context, file) : null;
    }

    /**
     * The file path behind a file:// URI or a MediaStore URI, or null when it has none.
     */
    @SuppressWarnings("deprecation")
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Saves the bitmap as a PNG named name in Pictures/dir and returns its URI, or null on failure.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String name, String dir) {
        if (isAndroidQ()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dir);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    resolver.delete(uri, null, null);
                    return null;
                }
                return uri;
            } catch (IOException e) {
                Logger.e("MediaFileHelper", e.getMessage());
                resolver.delete(uri, null, null);
                return null;
            }
        }
        File folder = new File(basePath + dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? CommonUtils.getFileUri(context, file) : null;
        } catch (IOException e) {
            Logger.e("MediaFileHelper", e.getMessage());
            return null;
        }
    }
}
