// Stand-in for ByteDance AlphaPlayer's DefaultSystemPlayer: opens the video file and reports its
// completion PLAY_MS after start; it decodes no frames.
package com.ss.ugc.android.alpha_player.player;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DefaultSystemPlayer {

    /**
     * Length of one play.
     */
    private static final long PLAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;

    public void setDataSource(String path) throws IOException {
        File f = new File(path);
        if (!f.isFile() || !f.canRead()) {
            throw new FileNotFoundException(path);
        }
        file = f;
    }

    public void start(Runnable onCompletion) {
        if (file != null) {
            handler.postDelayed(onCompletion, PLAY_MS);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        file = null;
    }

    public void release() {
        reset();
    }
}
