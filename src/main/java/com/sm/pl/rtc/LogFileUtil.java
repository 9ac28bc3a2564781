/*
 * Builds the path of agora-rtc.log inside a "log" folder and creates that folder when it is
 * missing. On Android 10 and later the folder is in the app's documents directory; on older
 * versions it is a folder named after the package at the external storage root. If the folder
 * cannot be created, an empty string is returned instead of a path.
 */
package com.sm.pl.rtc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class LogFileUtil {

    public static String getLogFilePath(Context context) {
        File dirFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Saved folder:/sdcard/Android/data/<包名>/files/Documents/log
            dirFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "log");
        } else {
            // Saved folder:/sdcard/<包名>/log
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    context.getPackageName() + File.separator + "log";
            dirFile = new File(path);
            if (!dirFile.exists()) {
                // mkdir creates only the last level, so if the package-named folder is missing
                // this fails, dirFile becomes null and the result is "".
                if (!dirFile.mkdir()) {
                    // 文件夹创建失败，不使用该目录
                    dirFile = null;
                }
            }
        }
        // On Android 10 and later the folder is created here. On older versions dirFile is either
        // null or already exists when this point is reached.
        if (null != dirFile && !dirFile.exists()) {
            if (!dirFile.mkdir()) {
                // 文件夹创建失败，返回空字符串
                return "";
            }
        }
        if (null == dirFile) {
            return "";
        }
        File logFile = new File(dirFile, "agora-rtc.log");
        return logFile.getAbsolutePath();
    }
}
