package com.sm.pl.ui.js;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web page hands back to the screen that opened it, carried as the "response" extra of the
 * activity result. content is the page's call, e.g. "chargeClose()".
 */
public class JsResponse implements Parcelable {

    private final String content;

    public JsResponse(String content) {
        this.content = content;
    }

    protected JsResponse(Parcel in) {
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JsResponse> CREATOR = new Creator<JsResponse>() {
        @Override
        public JsResponse createFromParcel(Parcel in) {
            return new JsResponse(in);
        }

        @Override
        public JsResponse[] newArray(int size) {
            return new JsResponse[size];
        }
    };
}
