/*
 * Wraps one FaceUnityEngine instance for camera beauty processing. The constructors initialize the
 * native library the first time and build the engine; the setters forward to it, and processFrame
 * or processTexture render through it. loadSavedConfig reapplies stored parameters and the
 * selected filter from the repositories. release hands library teardown to a background executor
 * and drops the engine, after which every method does nothing or returns 0.
 */
package com.sm.pl.effect;

import android.content.Context;

import com.faceunity.entity.Filter;
import com.faceunity.entity.Effect;
import com.sm.pl.data.repository.BeautyRepo;
import com.sm.pl.data.repository.FilterRepo;
import com.sm.pl.util.BackgroundExecutor;

import java.util.List;

import beauty.engine.FaceUnityEngine;

public class BeautyController {

    /**
     * Null only after release; each method checks it, so calls made after release are harmless
     * no-ops.
     */
    private FaceUnityEngine engine;

    public BeautyController(Context context, int cameraFacing) {
        this(context, cameraFacing, null);
    }

    public BeautyController(Context context, int cameraFacing, FaceUnityEngine.StatusListener listener) {
        this(context, cameraFacing, listener, null);
    }

    /**
     * Library init happens once per process, guarded by isInitialized; the engine tracks up to two
     * faces, with beauty on. Either listener may be null, as the shorter constructors pass.
     */
    public BeautyController(Context context, int cameraFacing, FaceUnityEngine.StatusListener listener, FaceUnityEngine.EventListener nlistener) {
        if (!FaceUnityEngine.isInitialized()) {
            FaceUnityEngine.init(context);
        }
        FaceUnityEngine.Builder builder = new FaceUnityEngine.Builder(context);
        builder.setMaxFaces(2);
        builder.setCameraFacing(cameraFacing);
        builder.setInputType(1);
        builder.setBeautyEnabled(true);
        builder.setStatusListener(listener);
        builder.setEventListener(nlistener);
        engine = builder.build();
    }

    public void setEffectItem(Effect item) {
        if (null != engine && null != item) {
            engine.setEffect(item);
        }
    }

    /**
     * Returns the engine's render result, or 0 once released.
     */
    public int processFrame(byte[] data, int format, int width, int height) {
        if (null == engine) {
            return 0;
        }
        return engine.renderFrame(data, width, height);
    }

    public void setOrientation(int uiOrientation) {
        if (null != engine) {
            engine.setOrientation(uiOrientation);
        }
    }

    /**
     * Fixed starting look: color and blur 0.75, red 0.5, eyes, teeth, mouth, forehead and cheek
     * thinning 0.3, nose 0.1, and chin plus the other three cheek values 0. It covers the same
     * fourteen settings that resetBeauty zeroes.
     */
    public void applyDefaultBeauty() {
        if (null == engine) {
            return;
        }
        engine.setEyeEnlarging(0.3F);
        engine.setEyeBright(0.3F);
        engine.setToothWhiten(0.3F);
        engine.setRedLevel(0.5F);
        engine.setColorLevel(0.75F);
        engine.setBlurLevel(0.75F);
        engine.setMouthShape(0.3F);
        engine.setNoseThinning(0.1F);
        engine.setForehead(0.3F);
        engine.setChin(0F);
        engine.setCheekThinning(0.3F);
        engine.setCheekNarrow(0F);
        engine.setCheekSmall(0F);
        engine.setCheekV(0F);
    }

    /**
     * Dropping the engine happens at once, but the submitted library release may still be pending
     * when this returns.
     */
    public void release() {
        try {
            // the native library is torn down off the calling thread
            if (FaceUnityEngine.isInitialized()) {
                BackgroundExecutor.getInstance().execute(FaceUnityEngine::releaseLibrary);
            }
            if (null != engine) {
                engine = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIntensity(int intensity) {
        if (null != engine) {
            engine.setIntensity(intensity);
        }
    }

    /**
     * Every saved parameter is applied by key, then filters are loaded and the selected one
     * applied; a null selection is ignored by setFilter. The repositories are read even after
     * release, though nothing reaches the engine then.
     */
    public void loadSavedConfig() {
        BeautyRepo beautyRepo = new BeautyRepo();
        List<BeautyParam> params = beautyRepo.loadAll();
        for (BeautyParam param : params) {
            applyBeautyParam(param);
        }
        FilterRepo filterRepo = new FilterRepo();
        filterRepo.loadAll();
        Filter selectFilter = filterRepo.getSelectFilter();
        setFilter(selectFilter);
    }

    public void onPause() {
        if (null != engine) {
            engine.pause();
        }
    }

    public void setSize(int width, int height) {
        if (null != engine) {
            engine.setSize(width, height);
        }
    }

    /**
     * Same contract as processFrame but for a texture id: the engine's result, or 0 once released.
     */
    public int processTexture(int tex, int width, int height) {
        if (null == engine) {
            return 0;
        }
        return engine.renderTexture(tex, width, height);
    }

    public void onResume() {
        if (null != engine) {
            engine.resume();
        }
    }

    /**
     * Sets both name and level together; a null filter or released engine changes nothing.
     */
    public void setFilter(Filter curFilter) {
        if (null != engine && null != curFilter) {
            engine.setFilterName(curFilter.getName());
            engine.setFilterLevel(curFilter.getLevel());
        }
    }

    public void resetBeauty() {
        if (null == engine) {
            return;
        }
        engine.setEyeEnlarging(0);
        engine.setEyeBright(0);
        engine.setToothWhiten(0);
        engine.setRedLevel(0);
        engine.setColorLevel(0);
        engine.setBlurLevel(0);
        engine.setMouthShape(0);
        engine.setNoseThinning(0);
        engine.setForehead(0);
        engine.setChin(0);
        engine.setCheekThinning(0);
        engine.setCheekNarrow(0);
        engine.setCheekSmall(0);
        engine.setCheekV(0);
    }


    /**
     * Routes one stored key to its matching engine setter, for example key "blur" with value 0.6
     * calls setBlurLevel(0.6). Unknown keys fall through and are ignored, while a null key makes
     * the string switch throw NullPointerException.
     */
    public void applyBeautyParam(BeautyParam param) {
        if (null == engine) {
            return;
        }
        if (null == param) {
            return;
        }
        String key = param.getKey();
        float value = param.getValue();
        switch (key) {
            case "color":
                engine.setColorLevel(value);
                break;
            case "blur":
                engine.setBlurLevel(value);
                break;
            case "cheek_thin":
                engine.setCheekThinning(value);
                break;
            case "cheek_narrow":
                engine.setCheekNarrow(value);
                break;
            case "cheek_small":
                engine.setCheekSmall(value);
                break;
            case "cheek_v":
                engine.setCheekV(value);
                break;
            case "enlarge_eyes":
                engine.setEyeEnlarging(value);
                break;
            case "chin":
                engine.setChin(value);
                break;
            case "forehead":
                engine.setForehead(value);
                break;
            case "mouth_shape":
                engine.setMouthShape(value);
                break;
            case "thin_nose":
                engine.setNoseThinning(value);
                break;
            case "bright_eyes":
                engine.setEyeBright(value);
                break;
            case "beauty_teeth":
                engine.setToothWhiten(value);
                break;
            case "red":
                engine.setRedLevel(value);
                break;
        }
    }
}
