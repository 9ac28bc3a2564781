/*
 * Holds one downloadable face effect as Gson reads it from JSON; each field is bound to the key in
 * its SerializedName, and only getters exist, so values come from deserialization.
 */
package com.sm.pl.effect;

import com.google.gson.annotations.SerializedName;

public class FaceEffectInfo {

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getMaxFace() {
        return maxFace;
    }

    @SerializedName("sourceUrl")
    private String sourceUrl;// 资源地址
    /**
     * Bound to the JSON key "desc", which differs from the field name.
     */
    @SerializedName("desc")
    private String description;
    @SerializedName("iconUrl")
    private String iconUrl;// 图标地址
    @SerializedName("name")
    private String name;// 资源名称
    @SerializedName("type")
    private int type;
    @SerializedName("maxFace")
    private int maxFace;

}
