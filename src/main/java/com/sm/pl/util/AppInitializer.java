package com.sm.pl.util;

import com.sm.pl.cache.CachePaths;

import java.io.File;

/**
 * Process start work left by PearApplication.onCreate. CachePaths only builds paths, so the
 * folders that downloads are written into (banners, bubbles, resources, share images, effects) are
 * made here, before anything downloads or looks for a cached file.
 */
public class AppInitializer {

    public static void initialize() {
        String[] dirs = {
                CachePaths.getBannerCachePath(),
                CachePaths.getBubbleFilesPath(),
                CachePaths.getResourcePath(),
                CachePaths.getShareImagePath(),
                CachePaths.getEffectPath()
        };
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.isDirectory() && !file.mkdirs()) {
                Logger.e("AppInitializer", "Can't create " + dir);
            }
        }
    }
}
