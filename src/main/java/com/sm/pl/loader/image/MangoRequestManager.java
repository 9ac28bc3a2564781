package com.sm.pl.loader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.qqqqqzaqaz;
import com.bumptech.glide.qqqazqqzq;

import java.io.File;

/**
 * Hands out MangoRequestBuilder instead of the parent builder type, so the app's chained calls
 * stay typed.
 */
public class MangoRequestManager extends qqqazqqzq {

    public MangoRequestManager(@NonNull com.bumptech.glide.qqqqaqazaq glide, @NonNull com.bumptech.glide.manager.qqqqzqazzz lifecycle, @NonNull qqqqqzaqaz treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options that are not MangoRequestOptions are copied into a new MangoRequestOptions first, so
     * the parent only ever receives the subtype.
     */
    @Override
    protected void qqaaqazaq(@NonNull com.bumptech.glide.qqqzqzaa.qqqqaqazaq requestOptions) {
        if (requestOptions instanceof MangoRequestOptions){
            super.qqaaqazaq(requestOptions);
        }else{
            super.qqaaqazaq(new MangoRequestOptions().qqaqzaqaq(requestOptions));
        }
    }


    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Drawable> qqqzqzaa(@Nullable String string) {
        // Each cast below succeeds only while the parent returns a MangoRequestBuilder, such as
        // the one qqqqaqazaq creates. Any other builder type throws ClassCastException.
        return (MangoRequestBuilder<Drawable> )super.qqqzqzaa(string);
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Drawable> qqqzqzqqa(@Nullable Object model) {
        return (MangoRequestBuilder<Drawable>)super.qqqzqzqqa(model);
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Drawable> qqaqqqaqza() {
        return (MangoRequestBuilder<Drawable>) super.qqaqqqaqza();
    }
    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<File> qqqazqqzq() {
        return (MangoRequestBuilder<File>) super.qqqazqqzq();
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> MangoRequestBuilder<ResourceType> qqqqaqazaq(@NonNull Class<ResourceType> resourceClass) {
        // Builds the builder directly rather than calling super, so any resource class gets the
        // subtype.
        return new MangoRequestBuilder<>(qqaqzaqaq, this, resourceClass, qqqazaazaa);
    }


    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Bitmap> qqqzqzaaza() {
        return (MangoRequestBuilder<Bitmap>) super.qqqzqzaaza();
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<com.bumptech.glide.load.qqqqqzaqaq.qqaaaqa.qqqzqzqqq> qqqqqzaqaz() {
        return (MangoRequestBuilder<com.bumptech.glide.load.qqqqqzaqaq.qqaaaqa.qqqzqzqqq>) super.qqqqqzaqaz();
    }
}
