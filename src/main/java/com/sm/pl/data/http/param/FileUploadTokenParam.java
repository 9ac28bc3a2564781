package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for an upload URL for a file name.
 */
public class FileUploadTokenParam {

    @SerializedName("name")
    private String name;

    public FileUploadTokenParam(String name) {
        this.name = name;
    }
}
