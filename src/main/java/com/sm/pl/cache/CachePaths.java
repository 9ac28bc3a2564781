/*
 * Builds directory paths by joining the application's cache or files directory with a fixed
 * subfolder name. Banner and share-image paths sit under the cache directory, which Android may
 * clear. Bubble, resource and effect paths sit under the persistent files directory. The paths are
 * recomputed on each call and no directory is created here.
 */
package com.sm.pl.cache;

import com.sm.pl.PearApplication;

import java.io.File;

public class CachePaths {

    public static String getBannerCachePath() {
        return PearApplication.getInstance().getCacheDir() + File.separator + "banner";
    }

    public static String getBubbleFilesPath() {
        return PearApplication.getInstance().getFilesDir() + File.separator + "bubble";
    }

    public static String getResourcePath() {
        return PearApplication.getInstance().getFilesDir() + File.separator + "resource";
    }

    public static String getShareImagePath() {
        return PearApplication.getInstance().getCacheDir() + File.separator + "share_image";
    }

    public static String getEffectPath() {
        return PearApplication.getInstance().getFilesDir() + File.separator + "effect";
    }
}
