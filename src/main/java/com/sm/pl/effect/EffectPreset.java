/*
 * Lists the built-in face effects and converts them into FaceUnity Effect objects. getAllEffects
 * converts every constant in declaration order, so EffectNone always comes first.
 */
package com.sm.pl.effect;

import com.faceunity.entity.Effect;
import com.sm.pl.R;

import java.util.ArrayList;

/**
 * Built-in effects. Each constant's arguments go unchanged, in the same order, to the Effect
 * constructor.
 */
public enum EffectPreset {

    /**
     * The "none" entry has an empty bundle path, one face and type 0; the others load bundles
     * under effect/ with two faces and type 1, and every descId is 0.
     */
    EffectNone("none", R.drawable.ic_effect_none, "", 1, 0, 0),
    Effect_cat_sparks("cat_sparks", R.drawable.ic_effect_cat_sparks, "effect/cs.bundle", 2, 1, 0),
    Effect_chalk_cat("chalk_cat", R.drawable.ic_effect_chalk_cat, "effect/cc.bundle", 2, 1, 0),
    Effect_happy_rabbi("happy_rabbi", R.drawable.ic_effect_happy_rabbit, "effect/hr.bundle", 2, 1, 0);

    private String bundleName;
    private int iconId;
    private String bundlePath;
    private int maxFace;
    private int type;
    private int descId;

    EffectPreset(String bundleName, int iconId, String bundlePath, int maxFace, int type, int descId) {
        this.bundleName = bundleName;
        this.iconId = iconId;
        this.bundlePath = bundlePath;
        this.maxFace = maxFace;
        this.type = type;
        this.descId = descId;
    }


    /**
     * Builds a fresh Effect per constant on each call, sized to the constant count, so callers can
     * change the list without touching another call's result.
     */
    public static ArrayList<Effect> getAllEffects() {
        EffectPreset[] filterPresets = EffectPreset.values();
        ArrayList<Effect> effects = new ArrayList<>(filterPresets.length);
        for (EffectPreset presetEffect : filterPresets) {
            effects.add(presetEffect.toFaceUnityEffect());
        }
        return effects;
    }

    public Effect toFaceUnityEffect() {
        return new Effect(bundleName, iconId, bundlePath, maxFace, type, descId);
    }

}
