package com.sm.pl.data.model;

/**
 * Where to upload a file: the URL to PUT it to with this content type, and the URL it can be
 * read from afterwards.
 */
public class FileUploadToken {

    private String uploadUrl;

    private String contentType;

    private String downloadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
