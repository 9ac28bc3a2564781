package com.sm.pl.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.sm.pl.data.db.StringListConverter;

import java.util.List;

/**
 * The partner of a private chat, as the chat screens show it. Passed to them as a Parcelable and
 * kept in the database for the conversation list.
 */
@Entity(tableName = "chat_user")
@TypeConverters(StringListConverter.class)
public class ChatUser implements Parcelable {

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };

    /**
     * The partner's uid.
     */
    @PrimaryKey
    private long id;

    private String name;

    private String avatar;

    /**
     * A Gender constant name, e.g. "male".
     */
    private String gender;

    /**
     * Icon URLs shown beside the name, e.g. the level icon.
     */
    private List<String> labels;

    public ChatUser() {
    }

    @Ignore
    protected ChatUser(Parcel in) {
        id = in.readLong();
        name = in.readString();
        avatar = in.readString();
        gender = in.readString();
        labels = in.createStringArrayList();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeStringList(labels);
    }
}
