package com.sm.pl.data.im.payload.chat;

import com.google.gson.annotations.SerializedName;

/**
 * Official notice in the chat list: a text (with an i18n key that replaces it when the key is
 * known), and an optional image and deeplink.
 */
public class ChatOffical {

    @SerializedName("text")
    private String mText;

    @SerializedName("textI18n")
    private String mTextI18n;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("deeplink")
    private String mDeeplink;

    public String getDeeplink() {
        return mDeeplink;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getText() {
        return mText;
    }

    public String getTextI18n() {
        return mTextI18n;
    }

    public void setText(String text) {
        mText = text;
    }
}
