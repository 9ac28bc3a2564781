// Stand-in for the com.en.download library : posted on EventBus when a download ends.
package com.en.download.event;

import com.en.download.entity.DownloadEntity;

/**
 * Posted (EventBus default bus, from the download thread) for every download that completes
 * (status 2) or fails (status 3).
 */
public class DownloadEvent extends DownloadEntity {

    public DownloadEvent(String fileName, String filePath, int status) {
        super(fileName, filePath, status);
    }
}
