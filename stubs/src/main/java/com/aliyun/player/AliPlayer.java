// Stand-in for Alibaba Cloud's AliPlayer (live stream player): takes a stream address and, once
// prepared with auto-play, reports loading and rendering start on the main thread, or an error for
// an address that is not a URL. It decodes nothing.
package com.aliyun.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScaleMode scaleMode = ScaleMode.SCALE_TO_FILL;
    private boolean logEnabled;
    private boolean autoPlay;
    private UrlSource source;
    private SurfaceHolder display;
    private OnRenderingStartListener renderingStartListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnLoadingStatusListener loadingStatusListener;

    AliPlayer(Context context) {
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        renderingStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingStatusListener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /**
     * Redraws the current frame on the display; there is none.
     */
    public void redraw() {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Drops what a previous prepare had pending.
     */
    public void prepare() {
        mainHandler.removeCallbacksAndMessages(null);
        String uri = source == null ? null : source.getUri();
        // Only an empty address or one without a scheme gives an error here; the SDK's player also
        // reports errors for streams it cannot reach or decode.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(Uri.parse(uri).getScheme())) {
            mainHandler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(new ErrorInfo("invalid url: " + uri));
                }
            });
            return;
        }
        mainHandler.post(() -> {
            if (loadingStatusListener != null) {
                loadingStatusListener.onLoadingBegin();
                loadingStatusListener.onLoadingProgress(100, 0f);
                loadingStatusListener.onLoadingEnd();
            }
            // With auto-play off, rendering never starts here, since this stub has no start() as
            // the SDK's player does.
            if (autoPlay && renderingStartListener != null) {
                renderingStartListener.onRenderingStart();
            }
        });
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        source = null;
        display = null;
        renderingStartListener = null;
        errorListener = null;
        videoSizeChangedListener = null;
        loadingStatusListener = null;
    }
}
