package com.sm.pl.loader.image;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.qqqqqzaqaq.qqqzqzqqq.qqqazqqzq;
import com.bumptech.glide.load.qqqqqzaqaz;

/**
 * Every override returns this subtype so that chained calls keep MangoRequestOptions. Each cast
 * succeeds only while the parent method returns an instance of this class; otherwise it throws
 * ClassCastException.
 */
public final class MangoRequestOptions extends com.bumptech.glide.qqqzqzaa.qqqqaqazaq implements Cloneable {

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaqzzazaa(@NonNull qqqazqqzq transformation) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqzzazaa(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaqzzaqqq(int width, int height) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqzzaqqq(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaqqqaqza(@NonNull com.bumptech.glide.load.engine.qqqzqzaaza strategy) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqqqaqza(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqqqaazza(boolean skip) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqqaazza(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqqzqzqqq() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqzqzqqq();
    }

    /**
     * Unlike the others, the parent's return value is discarded and this same object is returned,
     * so there is no cast to fail.
     */
    @NonNull
    @Override
    public final MangoRequestOptions qqqazqqza() {
        super.qqqazqqza();
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaqzzqza(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqzzqza(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaqqqzq(boolean onlyRetrieveFromCache) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqqqzq(onlyRetrieveFromCache);
    }

    /**
     * Called with another options object to fold its settings in. MangoRequestManager relies on it
     * to turn plain options into this subtype.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaqzaqaq(@NonNull com.bumptech.glide.qqqzqzaa.qqqqaqazaq options) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqzaqaq(options);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaqaaqqza(@DrawableRes int resourceId) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqaaqqza(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqqazazzzz(@NonNull qqqqqzaqaz<Bitmap> transformation) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqazazzzz(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqqqqzaqaz() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqqqzaqaz();
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqaaaqa(@NonNull Class<?> resourceClass) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaaaqa(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqqqaazzz(@NonNull com.bumptech.glide.qqqzqzaaza priority) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqqaazzz(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions qqqzqqqa() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqzqqqa();
    }

    /**
     * The cast holds only if the parent clone keeps the runtime class, as Object.clone does.
     */
    @CheckResult
    @Override
    public final MangoRequestOptions clone() {
        //noinspection unchecked
        return (MangoRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqqaazzq(int timeout) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqqaazzq(timeout);
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqaqzzaqqz(@NonNull com.bumptech.glide.load.qqaaqazaa signature) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqzzaqqz(signature);
    }

    @CheckResult
    @Override
    @NonNull
    public final <T> MangoRequestOptions qqqazazzzq(@NonNull com.bumptech.glide.load.qqqqzqazzz<T> option, @NonNull T value) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqazazzzq(option, value);
    }


    @SafeVarargs
    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqzzqaqz(@NonNull qqqqqzaqaz<Bitmap>... transformations) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqzzqaqz(transformations);
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqzaaaqaa() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqzaaaqaa();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqzqzaaza() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqzqzaaza();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqazqqzz() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqazqqzz();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqzqzqqa(@NonNull com.bumptech.glide.load.qqqazaazaa format) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqzqzqqa(format);
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqaqzzzzza(@DrawableRes int resourceId) {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqaqzzzzza(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqazazzza() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqazazzza();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqqaqazaq() {
        //noinspection unchecked
        return (MangoRequestOptions) super.qqqqaqazaq();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions qqqqqzaqaq(){
        // Has no @CheckResult, unlike the other chained methods.
        return (MangoRequestOptions) super.qqqqqzaqaq();
    }

    @NonNull
    @Override
    public final MangoRequestOptions qqqazaazaa() {
        return (MangoRequestOptions) super.qqqazaazaa();
    }
}
