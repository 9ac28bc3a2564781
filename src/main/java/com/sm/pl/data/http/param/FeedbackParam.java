package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * User feedback, with the URL of an uploaded image (may be empty).
 */
public class FeedbackParam {

    @SerializedName("content")
    private String content;

    @SerializedName("image")
    private String image;

    public FeedbackParam(String content, String image) {
        this.content = content;
        this.image = image;
    }
}
