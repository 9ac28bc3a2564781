// Stand-in for SVGAPlayer-Android's SVGAImageView: an ImageView that shows the image of its
// SVGADrawable while "playing" and reports repeat and finish after each run of LOOP_MS.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    /**
     * Length of one run of an animation; the stand-in has no frames of its own.
     */
    private static final long LOOP_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopEnd = this::onLoopEnd;
    /**
     * Runs per start; 0 repeats until stopped. Layouts set it with the loopCount attribute.
     */
    private int loops;
    private int loopsDone;
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("loopCount".equals(attrs.getAttributeName(i))) {
                    loops = attrs.getAttributeIntValue(i, 0);
                }
            }
        }
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Does nothing unless the drawable is an SVGADrawable.
     */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        handler.removeCallbacks(loopEnd);
        ((SVGADrawable) drawable).setCleared(false);
        animating = true;
        loopsDone = 0;
        if (loops > 0) {
            handler.postDelayed(loopEnd, LOOP_MS);
        }
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    /**
     * clear also blanks the drawable until the next start.
     */
    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(loopEnd);
        animating = false;
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            ((SVGADrawable) drawable).setCleared(clear);
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    private void onLoopEnd() {
        loopsDone++;
        if (loopsDone < loops) {
            handler.postDelayed(loopEnd, LOOP_MS);
            if (callback != null) {
                callback.onRepeat();
            }
        } else {
            stopAnimation();
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(false);
    }
}
