// Stand-in for Alibaba Cloud live pusher's AlivcLivePushConfig: the settings of a push.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {

    /**
     * Camera type values: 0 back, 1 front.
     */
    static final int CAMERA_TYPE_BACK = 0;
    static final int CAMERA_TYPE_FRONT = 1;

    private int connectRetryCount;
    private int connectRetryInterval;
    private AlivcPreviewDisplayMode previewDisplayMode;
    private String pausePushImage;
    private AlivcQualityModeEnum qualityMode;
    private AlivcAudioSampleRateEnum audioSampleRate;
    private boolean enableBitrateControl;
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;
    private int minVideoBitrate;
    private int initialVideoBitrate;
    private int targetVideoBitrate;
    private AlivcVideoEncodeGopEnum videoEncodeGop = AlivcVideoEncodeGopEnum.GOP_TWO;
    private int cameraType = CAMERA_TYPE_FRONT;

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    public void setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }

    public void setPausePushImage(String pausePushImage) {
        this.pausePushImage = pausePushImage;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public void setAudioSamepleRate(AlivcAudioSampleRateEnum audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setEnableBitrateControl(boolean enableBitrateControl) {
        this.enableBitrateControl = enableBitrateControl;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setInitialVideoBitrate(int initialVideoBitrate) {
        this.initialVideoBitrate = initialVideoBitrate;
    }

    public void setTargetVideoBitrate(int targetVideoBitrate) {
        this.targetVideoBitrate = targetVideoBitrate;
    }

    public void setVideoEncodeGop(AlivcVideoEncodeGopEnum videoEncodeGop) {
        this.videoEncodeGop = videoEncodeGop;
    }

    public int getCameraType() {
        return cameraType;
    }

    /**
     * Package-private here, so only the pusher's switchCamera changes the type; the SDK's config
     * lets the app set the camera type itself.
     */
    void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }
}
