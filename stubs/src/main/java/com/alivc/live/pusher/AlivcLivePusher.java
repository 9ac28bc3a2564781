// Stand-in for Alibaba Cloud's AlivcLivePusher (RTMP live pusher): keeps the preview and push state
// and reports each step to the listeners on the main thread; no camera is opened and nothing is
// sent.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;

public class AlivcLivePusher {

    private static AlivcLivePusher current;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushCustomFilter customFilter;
    private boolean filterCreated;
    private boolean previewing;
    private boolean pushing;
    private boolean paused;
    private boolean previewMirror;
    private boolean pushMirror;
    private String pushUrl;

    /**
     * The pusher shows no debug view.
     */
    public static void hideDebugView(Context context) {
    }

    public void init(Context context, AlivcLivePushConfig config) {
        this.config = config;
        current = this;
    }

    /**
     * The pusher the app made last, so a test can see what it was asked to do.
     */
    public static AlivcLivePusher current() {
        return current;
    }

    public int getCameraType() {
        return config.getCameraType();
    }

    public boolean isPreviewMirror() {
        return previewMirror;
    }

    public boolean isPushMirror() {
        return pushMirror;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        customFilter = filter;
        filterCreated = false;
        if (previewing) {
            createFilter();
        }
    }

    public void startPreviewAysnc(SurfaceView view) {
        previewing = true;
        createFilter();
        post(() -> {
            if (infoListener != null) {
                infoListener.onPreviewStarted(this);
                infoListener.onFirstFramePreviewed(this);
            }
            // The previewed frame goes through the app's custom filter, as camera frames do.
            if (customFilter != null && filterCreated) {
                // Runs once per preview start, with texture 0 and a zero size, and its returned
                // texture is ignored; the SDK calls the filter for each captured frame with that
                // frame's texture.
                customFilter.customFilterProcess(0, 0, 0, 0);
            }
        });
    }

    public void stopPreview() {
        previewing = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPreviewStoped(this);
            }
        });
    }

    public void startPushAysnc(String url) {
        pushUrl = url;
        pushing = true;
        paused = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushStarted(this);
                infoListener.onFirstAVFramePushed(this);
            }
        });
    }

    public void pause() {
        paused = true;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushPauesed(this);
            }
        });
    }

    public void resumeAsync() {
        paused = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushResumed(this);
            }
        });
    }

    public void stopPush() {
        pushing = false;
        post(() -> {
            if (infoListener != null) {
                infoListener.onPushStoped(this);
            }
        });
    }

    /**
     * Always reports a successful reconnect without connecting anywhere; in the SDK a reconnect
     * can fail and then reports onReconnectFail.
     */
    public void reconnectPushAsync(String url) {
        pushUrl = url;
        pushing = true;
        post(() -> {
            if (networkListener != null) {
                networkListener.onReconnectStart(this);
                networkListener.onReconnectSucceed(this);
            }
        });
    }

    /**
     * Only flips the camera type held in the config; the SDK switches the capturing camera between
     * front and back.
     */
    public void switchCamera() {
        config.setCameraType(config.getCameraType() == AlivcLivePushConfig.CAMERA_TYPE_FRONT
                ? AlivcLivePushConfig.CAMERA_TYPE_BACK : AlivcLivePushConfig.CAMERA_TYPE_FRONT);
    }

    public void setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
    }

    public void setPushMirror(boolean mirror) {
        pushMirror = mirror;
    }

    /**
     * Ends preview and push and destroys the custom filter; listeners hear nothing more.
     */
    public void destroy() {
        previewing = false;
        pushing = false;
        if (customFilter != null && filterCreated) {
            filterCreated = false;
            customFilter.customFilterDestroy();
        }
        infoListener = null;
        networkListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void createFilter() {
        if (customFilter != null && !filterCreated) {
            filterCreated = true;
            customFilter.customFilterCreate();
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
