/*
 * Everything that touches the camera, the SurfaceTexture or EGL runs as posts to the one
 * HandlerThread, in order. The constructor waits for createEgl; resume, pause and toggleCamera
 * queue openCamera and closeCamera; release queues the teardown and then quits the looper. Because
 * the camera is opened on that looper thread, preview callbacks arrive there too. Each frame
 * updates the camera texture, asks processFrame which texture to send, picks byte-array, OES or 2D
 * delivery, and gives its buffer back to the camera. The fields written from other threads
 * (capturing, consumer, cameraId) are volatile.
 */
package com.sm.pl.rtc.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import com.sm.pl.util.CameraUtils;
import com.sm.pl.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * The camera as the RTC engine's video source (LiveRtcEngine.setVideoSource). Capture runs on its
 * own thread, which owns an EGL context; renderer views share that context (getSurfaceContext).
 * Each NV21 preview frame goes to the listener, which may draw it (beauty) into a texture of that
 * context and return the texture id; the engine then gets the texture, or the raw frame when the
 * listener returns 0 or less. The engine starts and stops capture through the IVideoSource calls;
 * pause and resume do the same for the host screen. Starts on the front camera.
 */
@SuppressWarnings("deprecation")
public class VideoCapturer implements IVideoSource {

    /**
     * The base class's own listener; VideoCapture overrides processFrame and the notify methods
     * and so bypasses it.
     */
    public interface CapturerListener {
        /**
         * @return the id of the texture the frame was drawn into, or 0 to send the raw frame.
         */
        int onFrame(int format, byte[] data, int width, int height);

        void onSizeChanged(int width, int height);

        void onStarted();

        void onStopped();
    }

    private static final String TAG = "VideoCapturer";
    // Agora MediaIO values: BufferType.TEXTURE, PixelFormat.NV21, TEXTURE_2D and TEXTURE_OES.
    private static final int BUFFER_TYPE_TEXTURE = 3;
    static final int PIXEL_FORMAT_NV21 = 3;
    private static final int PIXEL_FORMAT_TEXTURE_2D = 10;
    private static final int PIXEL_FORMAT_TEXTURE_OES = 11;
    /**
     * Sent as the transform with a 2D texture the listener drew; the OES camera texture goes with
     * the SurfaceTexture's own matrix instead.
     */
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private final int width;
    private final int height;
    private final HandlerThread thread;
    private final Handler handler;
    /**
     * Refreshed from the SurfaceTexture on every frame and only touched on the capture thread.
     */
    private final float[] textureMatrix = new float[16];

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int cameraTexture;
    private SurfaceTexture surfaceTexture;

    private Camera camera;
    /**
     * Changed by toggleCamera on the capture thread and read by getCameraId from any thread.
     */
    private volatile int cameraId;
    /**
     * Set at once on the caller's thread, so isCapturing reflects start and stop before the posted
     * camera work has run.
     */
    private volatile boolean capturing;
    /**
     * Sensor orientation in degrees from CameraInfo; it is sent with every frame so the engine can
     * rotate it.
     */
    private int rotation;
    private int previewWidth;
    private int previewHeight;

    private volatile IVideoFrameConsumer consumer;
    private CapturerListener callback;

    /**
     * Asks for width x height preview frames (the closest size the camera has). The EGL context is
     * made before this returns.
     */
    public VideoCapturer(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        cameraId = CameraUtils.getCameraId();
        thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
        // Blocks the caller until createEgl has run, so getSurfaceContext returns a real context
        // right after construction; an interrupt ends the wait early and keeps the thread's
        // interrupt flag set.
        CountDownLatch ready = new CountDownLatch(1);
        handler.post(() -> {
            createEgl();
            ready.countDown();
        });
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void setCallback(CapturerListener callback) {
        this.callback = callback;
    }

    /**
     * The capture thread's EGL context, for renderer views that draw its textures.
     */
    public EGLContext getSurfaceContext() {
        return eglContext;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Switches between the front and the back camera; a running capture goes on with the other.
     */
    public void toggleCamera() {
        handler.post(() -> {
            // Read before closeCamera, so a paused capturer only changes the id and stays closed.
            boolean running = camera != null;
            closeCamera();
            cameraId = otherCameraId();
            if (running) {
                openCamera();
            }
        });
    }

    public void resume() {
        capturing = true;
        // openCamera returns early while a camera is open, so repeated resume calls open it only
        // once.
        handler.post(this::openCamera);
    }

    public void pause() {
        capturing = false;
        handler.post(this::closeCamera);
    }

    /**
     * Stops capture and frees the camera, the EGL context and the thread; the capturer is done.
     */
    public void release() {
        capturing = false;
        handler.post(() -> {
            closeCamera();
            releaseEgl();
        });
        // quitSafely still runs the teardown posted just before; anything posted afterwards is
        // dropped.
        thread.quitSafely();
    }

    // IVideoSource: called by the engine.

    public boolean onInitialize(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
        return true;
    }

    public boolean onStart() {
        resume();
        return true;
    }

    public void onStop() {
        pause();
    }

    public void onDispose() {
        consumer = null;
    }

    public int getBufferType() {
        return BUFFER_TYPE_TEXTURE;
    }

    boolean isCapturing() {
        return capturing;
    }

    /**
     * Hands a frame to the listener and returns the texture to send, 0 for the raw frame.
     */
    protected int processFrame(int cameraTexture, byte[] data, int width, int height) {
        // cameraTexture is ignored here and the callback always gets the NV21 format; without a
        // callback, 0 sends the raw bytes.
        return callback != null ? callback.onFrame(PIXEL_FORMAT_NV21, data, width, height) : 0;
    }

    protected void notifySizeChanged(int width, int height) {
        if (callback != null) {
            callback.onSizeChanged(width, height);
        }
    }

    protected void notifyStarted() {
        if (callback != null) {
            callback.onStarted();
        }
    }

    protected void notifyStopped() {
        if (callback != null) {
            callback.onStopped();
        }
    }

    private void createEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, 1, count, 0);
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A 1x1 pbuffer is enough because nothing is shown on screen; it only lets the context be
        // made current on this thread.
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        // The camera previews into this external texture.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        cameraTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Created last; openCamera refuses to run while this is null, and releaseEgl nulls it, so
        // no camera opens after release.
        surfaceTexture = new SurfaceTexture(cameraTexture);
    }

    private void releaseEgl() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // The texture goes before the context is unbound and destroyed, while GL calls still have
        // a current context.
        GLES20.glDeleteTextures(1, new int[]{cameraTexture}, 0);
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }

    private void openCamera() {
        // Does nothing when a camera is already open or EGL has been released.
        if (camera != null || surfaceTexture == null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = closestSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(size.width, size.height);
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            previewWidth = size.width;
            previewHeight = size.height;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            rotation = info.orientation;

            camera.setPreviewTexture(surfaceTexture);
            // NV21 uses 12 bits per pixel, so 1280x720 needs 1280*720*12/8 = 1,382,400 bytes per
            // buffer.
            int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            // Two buffers let the camera fill one while the other is processed; each goes back to
            // the camera at the end of onPreviewFrame.
            camera.addCallbackBuffer(new byte[bufferSize]);
            camera.addCallbackBuffer(new byte[bufferSize]);
            camera.setPreviewCallbackWithBuffer(this::onPreviewFrame);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            // The camera is missing, busy or refused.
            Logger.e(TAG, "open camera " + cameraId + ": " + e.getMessage());
            // A camera that opened but failed at a later step is released so it is not held; no
            // size or start callbacks fire in that case.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            return;
        }
        // Listeners hear of the size and the start only after the preview is running.
        notifySizeChanged(previewWidth, previewHeight);
        notifyStarted();
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        // The callback is removed before stopPreview, so no frame arrives for a released camera.
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        // Reached only when a camera was open, so pausing twice reports the stop once.
        notifyStopped();
    }

    private void onPreviewFrame(byte[] data, Camera previewCamera) {
        if (data == null) {
            return;
        }
        // Latches the newest preview image into cameraTexture; the matching transform is read
        // right after.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureMatrix);
        int texture = processFrame(cameraTexture, data, previewWidth, previewHeight);
        // Read once into a local, because onDispose can null the field from another thread in the
        // middle of a frame.
        IVideoFrameConsumer frameConsumer = consumer;
        if (frameConsumer != null) {
            long timestamp = System.currentTimeMillis();
            // 0 or less sends the NV21 bytes; the camera texture itself goes as OES with the
            // SurfaceTexture matrix; any other id is treated as a 2D texture the listener drew.
            if (texture <= 0) {
                frameConsumer.consumeByteArrayFrame(data, PIXEL_FORMAT_NV21, previewWidth, previewHeight, rotation, timestamp);
            } else if (texture == cameraTexture) {
                frameConsumer.consumeTextureFrame(texture, PIXEL_FORMAT_TEXTURE_OES, previewWidth, previewHeight, rotation, timestamp, textureMatrix);
            } else {
                frameConsumer.consumeTextureFrame(texture, PIXEL_FORMAT_TEXTURE_2D, previewWidth, previewHeight, rotation, timestamp, IDENTITY);
            }
        }
        // Returns the buffer to the camera; without this the camera would run out of its two
        // buffers and stop delivering frames.
        previewCamera.addCallbackBuffer(data);
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        // Sums the width and height differences: asking for 1280x720, 1280x960 scores 240 and
        // 1920x1080 scores 1000, so 1280x960 wins; on a tie the earlier size stays, and an empty
        // list throws into openCamera's catch.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            int distance = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (distance < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }

    private int otherCameraId() {
        // With fewer than two cameras the id stays the same, so toggleCamera reopens the same
        // camera.
        if (Camera.getNumberOfCameras() < 2) {
            return cameraId;
        }
        Camera.CameraInfo current = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, current);
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera facing the other way; if there is none, the id is unchanged.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != current.facing) {
                return id;
            }
        }
        return cameraId;
    }
}
