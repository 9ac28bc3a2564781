// Stand-in for the FaceUnity beauty renderer the app wraps (FURenderer): keeps the beauty, filter
// and effect settings, loads effect bundles and passes frames through unchanged, tracking no face.
package beauty.engine;

import android.content.Context;

import com.faceunity.entity.Effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FaceUnityEngine {

    /**
     * What the status listener is told for face tracking; the second value is the face count.
     */
    private static final int STATUS_FACE_TRACKING = 1024;

    /**
     * Tracking state: how many faces are found in the rendered frames.
     */
    public interface StatusListener {
        void onPkStateChanged(int state, int sei);
    }

    /**
     * A bundle (effect) has been loaded; type is the effect's type.
     */
    public interface EventListener {
        void onBundleLoaded(int type);
    }

    private static Context appContext;
    private static Effect currentEffect;
    private static FaceUnityEngine current;

    private final Context context;
    private final StatusListener statusListener;
    private final EventListener eventListener;
    private final int inputType;
    private final boolean beautyEnabled;
    private int maxFaces;
    private int cameraFacing;
    private int orientation;
    private int width;
    private int height;
    private int intensity;
    private boolean paused;
    private String filterName;
    private float filterLevel;
    private final Map<String, Float> beautyParams = new HashMap<>();
    private int trackedFaces = -1;

    private FaceUnityEngine(Builder builder) {
        context = builder.context;
        maxFaces = builder.maxFaces;
        cameraFacing = builder.cameraFacing;
        inputType = builder.inputType;
        beautyEnabled = builder.beautyEnabled;
        statusListener = builder.statusListener;
        eventListener = builder.eventListener;
        current = this;
    }

    /**
     * The engine the app built last, so a test can see the settings it was given.
     */
    public static FaceUnityEngine current() {
        return current;
    }

    /**
     * A beauty value by its setter's name (e.g. "blur_level"); 0 if never set.
     */
    public float getBeautyParam(String name) {
        Float value = beautyParams.get(name);
        return value == null ? 0 : value;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void releaseLibrary() {
        appContext = null;
        currentEffect = null;
    }

    public static Effect getCurrentEffect() {
        return currentEffect;
    }

    /**
     * An effect with no path clears the current one. Built-in paths are assets, others files.
     */
    public void setEffect(Effect effect) {
        currentEffect = effect;
        String path = effect.getPath();
        if (path == null || path.isEmpty()) {
            return;
        }
        maxFaces = effect.getMaxFace();
        try (InputStream in = path.startsWith(File.separator)
                ? new FileInputStream(path) : context.getAssets().open(path)) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // the bundle is only read
            }
        } catch (IOException e) {
            return;
        }
        if (eventListener != null) {
            eventListener.onBundleLoaded(effect.getType());
        }
    }

    /**
     * The frame is left as it is; there is no texture of its own, so 0.
     */
    public int renderFrame(byte[] data, int width, int height) {
        track();
        return 0;
    }

    /**
     * The input texture is handed back unchanged.
     */
    public int renderTexture(int texture, int width, int height) {
        track();
        return texture;
    }

    private void track() {
        // There is no face detection here, so no face is ever found; a change is reported once.
        if (trackedFaces != 0) {
            trackedFaces = 0;
            if (statusListener != null) {
                statusListener.onPkStateChanged(STATUS_FACE_TRACKING, trackedFaces);
            }
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    /**
     * The app calls this when its GL surface is made and resume when it is gone (BeautyController
     * onPause/onResume), so neither stops the tracking of the frames rendered.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterLevel(float filterLevel) {
        this.filterLevel = filterLevel;
    }

    public void setEyeEnlarging(float value) {
        beautyParams.put("eye_enlarging", value);
    }

    public void setEyeBright(float value) {
        beautyParams.put("eye_bright", value);
    }

    public void setToothWhiten(float value) {
        beautyParams.put("tooth_whiten", value);
    }

    public void setRedLevel(float value) {
        beautyParams.put("red_level", value);
    }

    public void setColorLevel(float value) {
        beautyParams.put("color_level", value);
    }

    public void setBlurLevel(float value) {
        beautyParams.put("blur_level", value);
    }

    public void setMouthShape(float value) {
        beautyParams.put("intensity_mouth", value);
    }

    public void setNoseThinning(float value) {
        beautyParams.put("intensity_nose", value);
    }

    public void setForehead(float value) {
        beautyParams.put("intensity_forehead", value);
    }

    public void setChin(float value) {
        beautyParams.put("intensity_chin", value);
    }

    public void setCheekThinning(float value) {
        beautyParams.put("cheek_thinning", value);
    }

    public void setCheekNarrow(float value) {
        beautyParams.put("cheek_narrow", value);
    }

    public void setCheekSmall(float value) {
        beautyParams.put("cheek_small", value);
    }

    public void setCheekV(float value) {
        beautyParams.put("cheek_v", value);
    }

    public static class Builder {

        private final Context context;
        private int maxFaces = 1;
        private int cameraFacing;
        private int inputType;
        private boolean beautyEnabled;
        private StatusListener statusListener;
        private EventListener eventListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public Builder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setBeautyEnabled(boolean beautyEnabled) {
            this.beautyEnabled = beautyEnabled;
            return this;
        }

        public Builder setStatusListener(StatusListener statusListener) {
            this.statusListener = statusListener;
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public FaceUnityEngine build() {
            return new FaceUnityEngine(this);
        }
    }
}
