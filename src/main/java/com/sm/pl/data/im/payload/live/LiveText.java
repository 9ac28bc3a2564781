/*
 * Base text payload with the JSON keys "text" and "textI18n". LiveChat and LiveTextJump extend it,
 * and Gson fills these private superclass fields for those subclasses as well.
 */
package com.sm.pl.data.im.payload.live;

import com.google.gson.annotations.SerializedName;

public class LiveText {
    @SerializedName("text")
    private String mText;

    @SerializedName("textI18n")
    private String mTextI18n;

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTextI18n(String textI18n) {
        mTextI18n = textI18n;
    }
}
