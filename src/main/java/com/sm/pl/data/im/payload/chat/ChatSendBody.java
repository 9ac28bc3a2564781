package com.sm.pl.data.im.payload.chat;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a one-to-one chat message: a text, or an image URL. The same shape comes back as the
 * payload of USER_TEXT, USER_IMG and USER_GIFT messages (for a gift: its title and icon URL).
 */
public class ChatSendBody {

    @SerializedName("body")
    private String mBody;

    @SerializedName("imageUrl")
    private String mImageUrl;

    public String getBody() {
        return mBody;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * The JSON sent over IM; unset fields are left out, so a text gives {"body":"hi"}.
     */
    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
