// Stand-in for ByteDance AlphaPlayer's DataSource: the folder and the portrait and landscape file
// names of one video, with their scale types.
package com.ss.ugc.android.alpha_player.model;

import android.content.res.Configuration;
import android.text.TextUtils;

public class DataSource {

    /**
     * The folder, ending with "/".
     */
    public String baseDir;
    private String portPath;
    private String landPath;
    private ScaleType portScaleType;
    private ScaleType landScaleType;

    public DataSource setPortraitPath(String portraitPath, int portraitScaleType) {
        portPath = portraitPath;
        portScaleType = ScaleType.convertFrom(portraitScaleType);
        return this;
    }

    public DataSource setLandscapePath(String landscapePath, int landscapeScaleType) {
        landPath = landscapePath;
        landScaleType = ScaleType.convertFrom(landscapeScaleType);
        return this;
    }

    public String getPath(int orientation) {
        return baseDir + (orientation == Configuration.ORIENTATION_LANDSCAPE ? landPath : portPath);
    }

    public ScaleType getScaleType(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? landScaleType : portScaleType;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(portPath) && !TextUtils.isEmpty(landPath)
                && portScaleType != null && landScaleType != null;
    }
}
