// Stand-in for FaceUnity's effect entity (com.faceunity.entity.Effect, extended by the app with a
// download status, icon URL and text description): one face effect bundle.
package com.faceunity.entity;

import android.text.TextUtils;

public class Effect {

    /**
     * Status: 1 built in, 2 not downloaded, 3 downloaded, 4 downloading.
     */
    private int status;
    private final String bundleName;
    private int iconId;
    private String iconUrl;
    private String path;
    private final int maxFace;
    private final int type;
    private int descId;
    private String description;

    /**
     * A built-in effect: its icon and description are resources, its path an asset.
     */
    public Effect(String bundleName, int iconId, String path, int maxFace, int type, int descId) {
        this.bundleName = bundleName;
        this.iconId = iconId;
        this.path = path;
        this.maxFace = maxFace;
        this.type = type;
        this.descId = descId;
        this.status = 1;
    }

    /**
     * A server effect: path is the local file once downloaded, the download URL before.
     */
    public Effect(String bundleName, String path, int maxFace, int type, int status, String iconUrl,
                  String description) {
        this.bundleName = bundleName;
        this.path = path;
        this.maxFace = maxFace;
        this.type = type;
        this.status = status;
        this.iconUrl = iconUrl;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getType() {
        return type;
    }

    public int getDescId() {
        return descId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * One effect per bundle name, whatever its download state.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Effect && TextUtils.equals(bundleName, ((Effect) o).bundleName);
    }

    @Override
    public int hashCode() {
        return bundleName == null ? 0 : bundleName.hashCode();
    }
}
