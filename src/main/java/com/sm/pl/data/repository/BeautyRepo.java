package com.sm.pl.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.effect.BeautyParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty settings of the live host: one value from 0 to 1 per BeautyController key, starting
 * at the values of BeautyController.applyDefaultBeauty.
 */
public class BeautyRepo {

    private static final String PREFS_NAME = "beauty";

    private static final String[] KEYS = {
            "color", "blur", "red", "enlarge_eyes", "bright_eyes", "beauty_teeth", "cheek_thin",
            "cheek_narrow", "cheek_small", "cheek_v", "chin", "forehead", "thin_nose", "mouth_shape"
    };

    private static final int[] TITLES = {
            R.string.beauty_color, R.string.beauty_blur, R.string.beauty_red, R.string.beauty_enlarge_eyes,
            R.string.beauty_bright_eyes, R.string.beauty_teeth, R.string.beauty_cheek_thin,
            R.string.beauty_cheek_narrow, R.string.beauty_cheek_small, R.string.beauty_cheek_v,
            R.string.beauty_chin, R.string.beauty_forehead, R.string.beauty_thin_nose,
            R.string.beauty_mouth_shape
    };

    private static final float[] DEFAULTS = {
            0.75f, 0.75f, 0.5f, 0.3f, 0.3f, 0.3f, 0.3f, 0f, 0f, 0f, 0f, 0.3f, 0.1f, 0.3f
    };

    private final SharedPreferences prefs;

    public BeautyRepo() {
        prefs = PearApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every setting with its saved value; the index is the string resource of its title.
     */
    public List<BeautyParam> loadAll() {
        List<BeautyParam> params = new ArrayList<>();
        for (int i = 0; i < KEYS.length; i++) {
            params.add(new BeautyParam(KEYS[i], TITLES[i], prefs.getFloat(KEYS[i], DEFAULTS[i])));
        }
        return params;
    }

    public void update(BeautyParam param) {
        prefs.edit().putFloat(param.getKey(), param.getValue()).apply();
    }

    /**
     * Back to the starting values.
     */
    public void deleteAll() {
        prefs.edit().clear().apply();
    }
}
