// Stand-in for the com.en.download library : one download's file and state.
package com.en.download.entity;

/**
 * Status 2 means the file is complete at getFilePath, 3 that the download failed.
 */
public class DownloadEntity {

    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_FAILED = 3;

    private final String fileName;
    private final String filePath;
    private final int status;

    public DownloadEntity(String fileName, String filePath, int status) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.status = status;
    }

    /**
     * The stored file's name (DownloadUtils.getFileName of the URL).
     */
    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getStatus() {
        return status;
    }
}
