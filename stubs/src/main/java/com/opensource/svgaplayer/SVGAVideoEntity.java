// Stand-in for SVGAPlayer-Android's SVGAVideoEntity: a parsed SVGA file, kept as the first image it holds.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAVideoEntity {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /**
     * The image shown for the whole animation, or null when the file holds none.
     */
    final Bitmap image;

    SVGAVideoEntity(byte[] data) throws IOException {
        image = findImage(data);
    }

    /**
     * A 1.x file is a zip of movie.spec and its images; a 2.x file is a deflated protobuf whose
     * images are PNG bytes; anything else is tried as an image itself.
     */
    private static Bitmap findImage(byte[] data) throws IOException {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    byte[] bytes = SVGAParser.readAll(zip);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
            return null;
        }
        if (data.length > 2 && data[0] == 0x78) {
            data = inflate(data);
        }
        int at = indexOf(data, PNG_SIGNATURE);
        if (at > 0) {
            return BitmapFactory.decodeByteArray(data, at, data.length - at);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
