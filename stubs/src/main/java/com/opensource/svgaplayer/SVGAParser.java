// Stand-in for SVGAPlayer-Android's SVGAParser: reads the asset, URL or stream it is given into an
// SVGAVideoEntity and reports it on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /**
     * The other name some callers use for ParseCompletion.
     */
    public interface ParseCallback extends ParseCompletion {
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        InputStream in;
        try {
            in = context.getAssets().open(name);
        } catch (IOException e) {
            deliver(null, callback);
            return;
        }
        // Opening, reading and decoding run on the calling thread in this stub; SVGAPlayer does
        // this work on a background thread.
        decodeFromInputStream(in, "file:///assets/" + name, callback, true);
    }

    /**
     * The older name of decodeFromAssets.
     */
    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    /**
     * The download runs on its own thread.
     */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            InputStream in;
            try {
                in = url.openStream();
            } catch (IOException e) {
                deliver(null, callback);
                return;
            }
            decodeFromInputStream(in, url.toString(), callback, true);
        }).start();
    }

    /**
     * cacheKey is ignored and nothing is cached, whereas SVGAPlayer uses it to keep parsed files.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        SVGAVideoEntity entity = null;
        try {
            byte[] data = readAll(inputStream);
            if (data.length > 0) {
                entity = new SVGAVideoEntity(data);
            }
        } catch (IOException e) {
            entity = null;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        deliver(entity, callback);
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        mainHandler.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
