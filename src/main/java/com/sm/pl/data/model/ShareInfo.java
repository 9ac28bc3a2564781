package com.sm.pl.data.model;

/**
 * What a share sends: the text, the image URL (watermarked with the uid before sharing) and the
 * sharing user's name and short id.
 */
public class ShareInfo {

    private String content;

    private String image;

    private long uid;

    private String userName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
