/*
 * Wraps one live-stream pusher. The constructor builds the push config from an optional video
 * profile, creates the pusher and registers this object for its info and network callbacks. The
 * public methods then drive preview, push, pause/resume, mirroring, camera switching and
 * reconnects. Most callbacks only log. Connect, reconnect and start outcomes are posted to the
 * shared LivePushStateLiveData singleton. The started and paused flags gate pause and resume, and
 * pushUrl keeps the last non-empty URL so reconnectPush can retry without being given one.
 */
package com.sm.pl.livepush;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.sm.pl.data.model.LivePushState;
import com.sm.pl.data.model.PushVideoProfile;
import com.sm.pl.data.model.manager.LivePushStateLiveData;
import com.sm.pl.effect.BeautyController;
import com.sm.pl.util.CameraUtils;
import com.sm.pl.util.Logger;

import java.io.File;

public class LivePushManager implements AlivcLivePushInfoListener, AlivcLivePushNetworkListener {

    /**
     * Set only after pusher.pause() returns without throwing, and cleared by resume(), so resume
     * acts only after a successful pause.
     */
    private boolean paused;
    /**
     * Set once startPushAysnc returns without throwing. The connection outcome arrives later
     * through onPushStarted or onConnectFail, so true means a push was requested, not that it is
     * connected.
     */
    private boolean started;
    private AlivcLivePusher pusher;
    /**
     * Kept so switchCamera can resize the beauty filter after the camera changes; null until
     * setFilterListener is called.
     */
    private BeautyController filterListener;
    private AlivcLivePushConfig config;
    /**
     * Starts false and is flipped together with both mirror setters in toggleMirror.
     */
    private boolean mirrored;
    /**
     * Last non-empty URL given to startPush or setPushUrlAndReconnect; reused by reconnectPush.
     */
    private String pushUrl;

    public LivePushManager(Context context, PushVideoProfile videoFormat) {
        config = new AlivcLivePushConfig();
        // Up to ten connection retries, spaced by the interval value 1000.
        config.setConnectRetryCount(10);
        config.setConnectRetryInterval(1000);
        config.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        // The pause image path is built under the app's private files directory.
        config.setPausePushImage(context.getFilesDir() + File.separator + "res/al.png");
        // Custom quality mode, paired with the explicit min, initial and target bitrates set in
        // both branches below.
        config.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);
        config.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100);
        config.setEnableBitrateControl(true);

        // Without a profile, the fallback is 540p at 20 fps with bitrates 600, 900 and 1200; the
        // GOP is left at the config default.
        if (videoFormat == null) {
            config.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
            config.setFps(AlivcFpsEnum.FPS_20);
            config.setMinVideoBitrate(600);
            config.setInitialVideoBitrate(900);
            config.setTargetVideoBitrate(1200);
        } else {
            // valueOf throws if getAliEnum does not name a resolution constant. Unlike the fps
            // lookup this is not caught, so it leaves the constructor.
            config.setResolution(AlivcResolutionEnum.valueOf(videoFormat.getAliEnum()));
            try {
                // A profile fps of 25 gives the name "FPS_25". Any value with no matching constant
                // falls back to FPS_20.
                config.setFps(AlivcFpsEnum.valueOf("FPS_" + videoFormat.getFps()));
            } catch (Exception e) {
                config.setFps(AlivcFpsEnum.FPS_20);
            }
            // Integer division maps the GOP value to whole units. For example 2000 and 2500 both
            // give 2 and so GOP_TWO, while 999 gives 0 and 6000 gives 6, both landing in the
            // GOP_THREE default.
            switch (videoFormat.getGop() / 1000) {
                case 1:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_ONE);
                    break;
                case 2:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_TWO);
                    break;
                case 3:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_THREE);
                    break;
                case 4:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_FOUR);
                    break;
                case 5:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_FIVE);
                    break;
                default:
                    config.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_THREE);
                    break;
            }
            // Profile bitrates pass straight through: brmin as minimum, brinit as initial, brmax
            // as target.
            config.setMinVideoBitrate(videoFormat.getBrmin());
            config.setInitialVideoBitrate(videoFormat.getBrinit());
            config.setTargetVideoBitrate(videoFormat.getBrmax());
        }

        // The pusher is created only after the config is complete, because init receives it.
        pusher = new AlivcLivePusher();
        pusher.init(context, config);
        // Registering this object routes every info and network callback below to these overrides.
        pusher.setLivePushInfoListener(this);
        pusher.setLivePushNetworkListener(this);

        AlivcLivePusher.hideDebugView(context);
    }

    @Override
    public void onAdjustBitRate(AlivcLivePusher pusher, int i, int i1) {
        Logger.info("LivePusher", "onAdjustBitRate");
    }

    @Override
    public void onAdjustFps(AlivcLivePusher pusher, int i, int i1) {
        Logger.info("LivePusher", "onAdjustFps");
    }

    @Override
    public void onConnectFail(AlivcLivePusher pusher) {
        Logger.error("LivePusher", "onConnectFail");
        // Publishes CONNECT_FAILED so observers of the shared state can react.
        LivePushStateLiveData.getInstance().setState(LivePushState.CONNECT_FAILED);
    }

    @Override
    public void onConnectionLost(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onConnectionLost");
        // Publishes CONNECT_LOST.
        LivePushStateLiveData.getInstance().setState(LivePushState.CONNECT_LOST);
    }

    @Override
    public void onDropFrame(AlivcLivePusher pusher, int i, int i1) {
        Logger.info("LivePusher", "onDropFrame");
    }

    @Override
    public void onFirstAVFramePushed(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onFirstAVFramePushed");
    }

    @Override
    public void onFirstFramePreviewed(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onFirstFramePreviewed");
    }

    @Override
    public void onNetworkPoor(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onNetworkPoor");
    }

    @Override
    public void onNetworkRecovery(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onNetworkRecovery");
    }

    @Override
    public void onPacketsLost(AlivcLivePusher pusher) {
        Logger.error("LivePusher", "onPacketsLost");
    }

    @Override
    public void onPreviewStarted(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPreviewStarted");
    }

    @Override
    public void onPreviewStoped(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPreviewStoped");
    }

    @Override
    public void onPushPauesed(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPushPauesed");
    }

    @Override
    public void onPushRestarted(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPushRestarted");
        // Restart and first start both publish CONNECT_SUCCEED, so observers see the same state
        // for either.
        LivePushStateLiveData.getInstance().setState(LivePushState.CONNECT_SUCCEED);
    }

    @Override
    public void onPushResumed(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPushResumed");
    }

    @Override
    public void onPushStarted(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPushStarted");
        LivePushStateLiveData.getInstance().setState(LivePushState.CONNECT_SUCCEED);
    }

    @Override
    public void onPushStoped(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPushStoped");
    }

    @Override
    public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onPushURLAuthenticationOverdue");
        return null;
    }

    @Override
    public void onReconnectFail(AlivcLivePusher pusher) {
        Logger.error("LivePusher", "onReconnectFail");
        // Publishes RECONNECT_FAILED once the pusher reports that reconnecting failed.
        LivePushStateLiveData.getInstance().setState(LivePushState.RECONNECT_FAILED);
    }

    @Override
    public void onReconnectStart(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onReconnectStart");
    }

    @Override
    public void onReconnectSucceed(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onReconnectSucceed");
        // Publishes RECONNECT_SUCCEED.
        LivePushStateLiveData.getInstance().setState(LivePushState.RECONNECT_SUCCEED);
    }

    @Override
    public void onSendDataTimeout(AlivcLivePusher pusher) {
        Logger.error("LivePusher", "onSendDataTimeout");
    }

    @Override
    public void onSendMessage(AlivcLivePusher pusher) {
        Logger.info("LivePusher", "onSendMessage");
    }

    /**
     * Stores the controller for switchCamera and installs a custom filter whose lifecycle and
     * per-frame processing delegate to it.
     */
    public void setFilterListener(BeautyController filter) {
        filterListener = filter;
        pusher.setCustomFilter(new AlivcLivePushCustomFilter() {
            @Override
            public void customFilterCreate() {
                Logger.debug("LivePusher", "customFilterCreate");
                // On creation the controller is set to zero intensity and paused, so frames start
                // unaltered until other code changes it.
                filter.setIntensity(0);
                filter.onPause();
            }

            @Override
            public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
                // The texture id returned by the controller is what the pusher uses for this
                // frame.
                return filter.processTexture(inputTexture, textureWidth, textureHeight);
            }

            @Override
            public void customFilterDestroy() {
                Logger.debug("LivePusher", "customFilterDestroy");
                // The controller's resources are released when the pusher tears the filter down.
                filter.release();
            }

            @Override
            public void customFilterSwitch(boolean on) {

            }

            @Override
            public void customFilterUpdateParam(float v, float v1, float v2, float v3, float v4, float v5, float v6) {
            }
        });
    }

    public void resume() {
        // Resume does nothing unless a push was started.
        if (!started) {
            return;
        }
        if (paused) {
            try {
                Logger.info("LivePusher", "resumeAsync");
                pusher.resumeAsync();
                // Cleared only if resumeAsync did not throw; on an exception the flag stays set so
                // a later resume tries again.
                paused = false;
            } catch (Exception e) {
                Logger.error("LivePusher", e.getMessage());
            }
        }
    }

    public void toggleMirror() {
        try {
            pusher.setPreviewMirror(!mirrored);
            pusher.setPushMirror(!mirrored);
            // The flag flips only after both setters return, so preview and push receive the same
            // new value.
            mirrored = !mirrored;
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    public void startPreview(SurfaceView view) {
        if (view != null) {
            try {
                Logger.info("LivePusher", "startPreviewAysnc");
                pusher.startPreviewAysnc(view);
            } catch (Exception e) {
                Logger.error("LivePusher", e.getMessage());
            }
        }
    }

    public void switchCamera() {
        try {
            pusher.switchCamera();
            if (filterListener != null) {
                // After the switch, the filter is resized for the camera type read from config,
                // mapped through CameraUtils.
                filterListener.setSize(config.getCameraType(), CameraUtils.forCameraType(config.getCameraType()));
            }
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    public void destroy() {
        try {
            Logger.info("LivePusher", "destroy");
            pusher.destroy();
            // Nulling the pusher drops the reference.
            pusher = null;
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    public void stopPush() {
        try {
            Logger.info("LivePusher", "stopPush");
            pusher.stopPush();
            // Clearing started makes pause and resume no-ops until the next startPush.
            started = false;
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    public void reconnectPush() {
        // Nothing happens until a non-empty URL has been stored by startPush or
        // setPushUrlAndReconnect.
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        try {
            Logger.info("LivePusher", String.format("reconnectPushAsync: %s", pushUrl));
            pusher.reconnectPushAsync(pushUrl);
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    public void setPushUrlAndReconnect(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        // The URL is stored before the reconnect, so later reconnectPush calls use this one.
        this.pushUrl = pushUrl;
        try {
            Logger.info("LivePusher", String.format("reconnectPushAsync: %s", pushUrl));
            pusher.reconnectPushAsync(this.pushUrl);
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    public void stopPreview() {
        try {
            Logger.info("LivePusher", "stopPreview");
            pusher.stopPreview();
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    /**
     * Starts the preview automatically when the view's surface is first created and tracks later
     * surface lifecycle events.
     */
    public void bindSurface(final SurfaceView view) {
        if (view == null) {
            return;
        }
        view.getHolder().addCallback(new SurfaceHolder.Callback() {

            // Each bound view has its own callback and status. The status moves UNINITED, CREATED,
            // CHANGED, DESTROYED, then RECREATED on recreation.
            private SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                surfaceStatus = SurfaceStatus.CHANGED;
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The preview is started only on the first creation. A surface recreated after
                // destruction is only marked RECREATED and does not start the preview again here.
                if (surfaceStatus == SurfaceStatus.UNINITED) {
                    surfaceStatus = SurfaceStatus.CREATED;
                    try {
                        Logger.info("LivePusher", "startPreviewAysnc");
                        pusher.startPreviewAysnc(view);
                    } catch (Exception e) {
                        Logger.error("LivePusher", e.getMessage());
                    }
                } else if (surfaceStatus == SurfaceStatus.DESTROYED) {
                    surfaceStatus = SurfaceStatus.RECREATED;
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                surfaceStatus = SurfaceStatus.DESTROYED;
            }
        });
    }

    public void startPush(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        // The URL is saved even if the start call below throws, so reconnectPush can still retry
        // it.
        this.pushUrl = pushUrl;
        try {
            Logger.info("LivePusher", String.format("startPushAysnc: %s", pushUrl));
            pusher.startPushAysnc(pushUrl);
            // Set only when the call did not throw, which enables pause and resume.
            started = true;
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }

    public void pause() {
        // Pausing before a push has started is ignored, so paused can never be set without
        // started.
        if (!started) {
            return;
        }
        try {
            Logger.info("LivePusher", "pause");
            pusher.pause();
            paused = true;
        } catch (Exception e) {
            Logger.error("LivePusher", e.getMessage());
        }
    }
}
