/*
 * Request options whose builder methods all return MangoRequestOptions, so a chain such as
 * override(w, h).centerCrop() stays on this type. Each method delegates to the library's base
 * options and downcasts the result. The cast holds because the parent returns either this instance
 * or, once autoClone is on, a clone, and cloning keeps the runtime class. MangoRequestManager
 * stores only instances of this class, converting plain options through apply. The class and its
 * methods are final, which is also what allows @SafeVarargs on transforms.
 */
package com.sm.pl.loader.image;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class MangoRequestOptions extends RequestOptions implements Cloneable {

    /**
     * The strategy decides how far a large source is scaled down at decode time relative to the
     * target size.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        //noinspection unchecked
        return (MangoRequestOptions) super.downsample(strategy);
    }

    /**
     * Width and height are target pixels that replace the size measured from the view.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions override(int width, int height) {
        //noinspection unchecked
        return (MangoRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        //noinspection unchecked
        return (MangoRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions skipMemoryCache(boolean skip) {
        //noinspection unchecked
        return (MangoRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions fitCenter() {
        //noinspection unchecked
        return (MangoRequestOptions) super.fitCenter();
    }

    /**
     * Locking makes later modifier calls on this instance throw instead of mutating it; the
     * parent's result is ignored and this returned, the same object already typed as
     * MangoRequestOptions.
     */
    @NonNull
    @Override
    public final MangoRequestOptions lock() {
        super.lock();
        return this;
    }

    /**
     * The library rejects values outside 0 to 1 with IllegalArgumentException; for example 0.5
     * with a 200x200 target loads at 100x100.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        //noinspection unchecked
        return (MangoRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * When true, a load that finds nothing in either cache fails instead of fetching from the
     * source.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        //noinspection unchecked
        return (MangoRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Copies only the fields set on the argument onto this instance; MangoRequestManager relies on
     * it to turn plain options into this type.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        //noinspection unchecked
        return (MangoRequestOptions) super.apply(options);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions error(@DrawableRes int resourceId) {
        //noinspection unchecked
        return (MangoRequestOptions) super.error(resourceId);
    }

    /**
     * Accepts a bitmap transformation such as RoundedCornersTransform; it replaces earlier
     * transformations instead of stacking with them.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        //noinspection unchecked
        return (MangoRequestOptions) super.transform(transformation);
    }

    /**
     * Clears every transformation set so far, including crops added by centerCrop or circleCrop.
     */
    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions dontTransform() {
        //noinspection unchecked
        return (MangoRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions decode(@NonNull Class<?> resourceClass) {
        //noinspection unchecked
        return (MangoRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions priority(@NonNull Priority priority) {
        //noinspection unchecked
        return (MangoRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public final MangoRequestOptions centerInside() {
        //noinspection unchecked
        return (MangoRequestOptions) super.centerInside();
    }

    /**
     * Object cloning keeps the runtime class, so the parent's copy is already a
     * MangoRequestOptions and the cast holds.
     */
    @CheckResult
    @Override
    public final MangoRequestOptions clone() {
        //noinspection unchecked
        return (MangoRequestOptions) super.clone();
    }

    /**
     * The value is in milliseconds and applies to HTTP loads.
     */
    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions timeout(int timeout) {
        //noinspection unchecked
        return (MangoRequestOptions) super.timeout(timeout);
    }

    /**
     * The signature becomes part of the cache keys, so a new value makes earlier cached results
     * miss.
     */
    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions signature(@NonNull Key signature) {
        //noinspection unchecked
        return (MangoRequestOptions) super.signature(signature);
    }

    /**
     * Stores the value under the given option key, replacing any value already set for that key.
     */
    @CheckResult
    @Override
    @NonNull
    public final <T> MangoRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        //noinspection unchecked
        return (MangoRequestOptions) super.set(option, value);
    }


    @SafeVarargs
    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        //noinspection unchecked
        return (MangoRequestOptions) super.transforms(transformations);
    }

    /**
     * Unlike centerCrop, the optional form skips resource types with no registered transformation
     * instead of throwing.
     */
    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions optionalCenterCrop() {
        //noinspection unchecked
        return (MangoRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions disallowHardwareConfig() {
        //noinspection unchecked
        return (MangoRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions circleCrop() {
        //noinspection unchecked
        return (MangoRequestOptions) super.circleCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions format(@NonNull DecodeFormat format) {
        //noinspection unchecked
        return (MangoRequestOptions) super.format(format);
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions placeholder(@DrawableRes int resourceId) {
        //noinspection unchecked
        return (MangoRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions optionalCircleCrop() {
        //noinspection unchecked
        return (MangoRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions dontAnimate() {
        //noinspection unchecked
        return (MangoRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @Override
    @NonNull
    public final MangoRequestOptions centerCrop(){
        return (MangoRequestOptions) super.centerCrop();
    }

    /**
     * Afterwards each modifier works on a clone and returns it, so callers must keep the returned
     * object rather than the receiver.
     */
    @NonNull
    @Override
    public final MangoRequestOptions autoClone() {
        return (MangoRequestOptions) super.autoClone();
    }
}
