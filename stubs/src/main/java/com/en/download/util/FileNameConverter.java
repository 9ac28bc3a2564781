// Stand-in for the com.en.download library : turns a file name into the name downloads are stored under.
package com.en.download.util;

/**
 * Stored names carry no ".ext" suffix: every '.' becomes '_' ("gift.svga" is stored as
 * "gift_svga").
 */
public final class FileNameConverter {

    public static final FileNameConverter INSTANCE = new FileNameConverter();

    private FileNameConverter() {
    }

    public String convert(String fileName) {
        return fileName.replace('.', '_');
    }
}
