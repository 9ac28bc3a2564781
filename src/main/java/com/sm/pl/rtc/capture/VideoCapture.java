package com.sm.pl.rtc.capture;

import android.content.Context;
import android.opengl.EGLContext;

/**
 * The camera source a guest uses to go on video in a live room: a VideoCapturer the screen starts
 * and stops itself. Its listener gets the camera's own texture with each frame and returns the
 * texture to send; returning the one it got sends the camera image as it is.
 */
public class VideoCapture extends VideoCapturer {

    public interface Listener {
        void onCaptureStart();

        /**
         * @return the texture to send: the camera texture passed in, one drawn from the frame, or 0
         * for the raw frame.
         */
        int onFrame(int texture, byte[] data, int width, int height);

        void onCaptureStop();

        void onSizeChanged(int width, int height);
    }

    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_STARTED = 1;

    private Listener listener;

    public VideoCapture(Context context, int width, int height) {
        super(context, width, height);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        resume();
    }

    public void stop() {
        pause();
    }

    /**
     * STATUS_STARTED from start (or resume) until stop (or pause), else STATUS_STOPPED.
     */
    public int getStatus() {
        return isCapturing() ? STATUS_STARTED : STATUS_STOPPED;
    }

    public EGLContext getEglContext() {
        return getSurfaceContext();
    }

    @Override
    protected int processFrame(int cameraTexture, byte[] data, int width, int height) {
        return listener != null ? listener.onFrame(cameraTexture, data, width, height) : cameraTexture;
    }

    @Override
    protected void notifySizeChanged(int width, int height) {
        if (listener != null) {
            listener.onSizeChanged(width, height);
        }
    }

    @Override
    protected void notifyStarted() {
        if (listener != null) {
            listener.onCaptureStart();
        }
    }

    @Override
    protected void notifyStopped() {
        if (listener != null) {
            listener.onCaptureStop();
        }
    }
}
