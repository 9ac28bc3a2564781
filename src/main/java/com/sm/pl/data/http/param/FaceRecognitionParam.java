package com.sm.pl.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Reports whether the host's face is in the picture.
 */
public class FaceRecognitionParam {

    @SerializedName("face")
    private boolean face;

    public FaceRecognitionParam(boolean face) {
        this.face = face;
    }
}
