package com.sm.pl.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset file or folder, with everything under it, into a folder on disk, keeping the
 * asset path: copyAssets(ctx, "res", dir) puts assets/res/al.png at dir/res/al.png. Existing files
 * are overwritten.
 */
public class AssetUtils {

    public static void copyAssets(Context context, String assetPath, String destDir) {
        AssetManager assets = context.getAssets();
        try {
            copy(assets, assetPath, new File(destDir));
        } catch (IOException e) {
            Logger.e("AssetUtils", e.getMessage());
        }
    }

    private static void copy(AssetManager assets, String assetPath, File destDir) throws IOException {
        String[] children = assets.list(assetPath);
        File target = new File(destDir, assetPath);
        if (children != null && children.length > 0) {
            // A folder: list() names its entries; a file has none.
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("Can't create " + target);
            }
            for (String child : children) {
                copy(assets, assetPath + "/" + child, destDir);
            }
            return;
        }
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
