package com.sm.pl.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sm.pl.loader.image.ImageLoader2;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Plays animated WebP effects one after another. Each plays for its own duration, then the next
 * starts; the view hides when the queue is empty. pause and resume hold the running one's
 * remaining time.
 */
public class WebpView extends AppCompatImageView {

    private final Queue<WebpData> queue = new ArrayDeque<>();
    private final Runnable finishCurrent = this::playNext;

    private boolean playing;
    private boolean paused;
    private long remainingMillis;
    private long startedAt;

    public WebpView(Context context) {
        this(context, null);
    }

    public WebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    /**
     * Queues the effect; it starts at once when nothing plays.
     */
    public void play(WebpData data) {
        queue.add(data);
        if (!playing && !paused) {
            playNext();
        }
    }

    private void playNext() {
        WebpData data = queue.poll();
        if (data == null) {
            playing = false;
            setImageDrawable(null);
            setVisibility(INVISIBLE);
            return;
        }
        playing = true;
        setVisibility(VISIBLE);
        new ImageLoader2.Builder(getContext())
                .noCenterCrop()
                .noCrossFade()
                .build()
                .into(data.getUrl(), this);
        remainingMillis = data.getMillisecond();
        startedAt = SystemClock.uptimeMillis();
        if (!paused) {
            postDelayed(finishCurrent, remainingMillis);
        }
    }

    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        if (playing) {
            removeCallbacks(finishCurrent);
            remainingMillis = Math.max(0, remainingMillis - (SystemClock.uptimeMillis() - startedAt));
        }
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            postDelayed(finishCurrent, remainingMillis);
        } else if (!queue.isEmpty()) {
            playNext();
        }
    }

    /**
     * Stops the running effect and drops the waiting ones.
     */
    public void clear() {
        removeCallbacks(finishCurrent);
        queue.clear();
        playing = false;
        setImageDrawable(null);
        setVisibility(INVISIBLE);
    }

    public void release() {
        clear();
        paused = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without a window nothing would end the running effect, so the queue is dropped.
        clear();
        super.onDetachedFromWindow();
    }

    /**
     * One effect: the WebP URL and how long it plays, in milliseconds.
     */
    public static class WebpData {

        private final String url;
        private final int millisecond;

        public WebpData(String url, int millisecond) {
            this.url = url;
            this.millisecond = millisecond;
        }

        public String getUrl() {
            return url;
        }

        public int getMillisecond() {
            return millisecond;
        }
    }
}
