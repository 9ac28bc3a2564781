package com.sm.pl.loader.image;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The builder MangoRequestManager hands out. The overrides return this subtype so that chained
 * calls keep MangoRequestBuilder; each cast holds because the parent returns this same object.
 */
public class MangoRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    MangoRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (MangoRequestBuilder<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (MangoRequestBuilder<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (MangoRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * The parent copies the object as it is, so the copy keeps this class.
     */
    @CheckResult
    @Override
    public MangoRequestBuilder<TranscodeType> clone() {
        return (MangoRequestBuilder<TranscodeType>) super.clone();
    }
}
