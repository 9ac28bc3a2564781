/*
 * Plays queued SVGA animations one after another, each once, and hides itself when the queue runs
 * out. enqueue starts playback when idle, playCurrent decodes the current entry from a cached file
 * or from its URL, and onComplete starts the decoded animation. onFinished runs when an animation
 * ends or a load fails, and it either advances the index or resets. The playing flag, the queue
 * and currentIndex are shared by these callbacks and by reset.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.en.download.core.utils.DownloadPathUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.cache.CachePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GiftSvgaImageView extends SVGAImageView implements SVGACallback, SVGAParser.ParseCompletion {
    private boolean playing;
    private int currentIndex;
    private URL url;
    private SVGAParser parser;
    private List<String> queue;

    public GiftSvgaImageView(Context context) {
        this(context, null);
    }

    public GiftSvgaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setLoops(1) plays each animation once, so onFinished fires for each entry and drives the
        // queue forward.
        this.setLoops(1);
        this.queue = new ArrayList();
        this.parser = new SVGAParser(context);
        this.setCallback(this);
    }

    // Plays the current queue entry from the local cache if present, otherwise from its URL
    private void playCurrent() {
        String url = this.queue.get(this.currentIndex);
        String cacheFile = DownloadPathUtils.getFilePath(url, CachePaths.getResourcePath(), false);
        File outputFile = new File(cacheFile);
        // An empty cache path or a missing file falls back to decoding from the network URL.
        if (TextUtils.isEmpty(cacheFile) || !outputFile.exists()) {
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                this.url = null;
            }

            if (this.url == null) {
                // A malformed URL skips to the next entry, so the queue does not stall.
                this.onFinished();
            } else {
                this.parser.decodeFromURL(this.url, this);
            }
        } else {
            try {
                FileInputStream inputStream = new FileInputStream(outputFile);
                parser.decodeFromInputStream(inputStream, url, this, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.onFinished();
            }
        }
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
        if (this.getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
        }
        // A decode that finishes after reset, when playing is false, is not started.
        if (!this.isAnimating() && this.playing) {
            this.setImageDrawable(new SVGADrawable(videoItem));
            this.startAnimation();
        }

    }

    @Override
    public void onError() {
        this.onFinished();
    }

    @Override
    public void onPause() {
    }

    public void reset() {
        this.playing = false;
        if (isAnimating()) {
            this.stopAnimation();
        }
        this.queue.clear();
        this.currentIndex = 0;
        this.setVisibility(INVISIBLE);
    }

    @Override
    public void onFinished() {
        // Example: with queue [A, B] and index 0 when A ends, 0 < 1, so the index becomes 1 and B
        // plays; when B ends, 1 < 1 fails, and the queue is cleared and the view hidden.
        if (this.currentIndex < this.queue.size() - 1) {
            ++this.currentIndex;
            this.playCurrent();
        } else {
            this.playing = false;
            this.queue.clear();
            this.currentIndex = 0;
            this.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    public void enqueue(String url) {
        this.queue.add(url);
        // While playing, new entries are only appended and are reached later through onFinished;
        // when idle, the index jumps to the entry just added.
        if (!this.playing) {
            this.playing = true;
            this.currentIndex = this.queue.size() - 1;
            this.playCurrent();
        }
    }
}
