package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why the user was sent back to the login screen, and the message to show there. Passed to
 * LoginActivity as a Parcelable.
 */
public class LogoutInfo implements Parcelable {

    /**
     * Logout reasons; type holds one of these names.
     */
    public enum Type {
        /**
         * The session was ended by the server: a kick or an IM authentication failure.
         */
        KICK
    }

    public static final Creator<LogoutInfo> CREATOR = new Creator<LogoutInfo>() {
        @Override
        public LogoutInfo createFromParcel(Parcel in) {
            return new LogoutInfo(in);
        }

        @Override
        public LogoutInfo[] newArray(int size) {
            return new LogoutInfo[size];
        }
    };

    private String type;

    private String content;

    public LogoutInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
    }

    protected LogoutInfo(Parcel in) {
        type = in.readString();
        content = in.readString();
    }
}
