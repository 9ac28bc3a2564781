/*
 * Request manager whose builders and stored options are the Mango subclasses, so chained calls
 * keep the Mango return types. as() is the only method here that creates a builder. The load and
 * other as* methods call the parent, which in the library routes through as() and then applies its
 * own settings, and downcast the result. setRequestOptions makes sure the options the manager
 * keeps are always MangoRequestOptions, whatever kind the caller passed.
 */
package com.sm.pl.loader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class MangoRequestManager extends RequestManager {

    public MangoRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options already of the Mango type are passed on unchanged; any other kind is copied onto
        // a fresh MangoRequestOptions first.
        if (requestOptions instanceof MangoRequestOptions){
            super.setRequestOptions(requestOptions);
        }else{
            // apply copies only the fields set on the plain options onto a default instance, so
            // nothing the caller set is lost in the conversion.
            super.setRequestOptions(new MangoRequestOptions().apply(requestOptions));
        }
    }


    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Drawable> load(@Nullable String string) {
        // Each cast below succeeds only while the parent returns a MangoRequestBuilder, such as
        // the one as() creates. Any other builder type throws ClassCastException.
        return (MangoRequestBuilder<Drawable> )super.load(string);
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Drawable> load(@Nullable Object model) {
        // Object models such as a Uri, File or resource id go through the same Drawable builder as
        // strings.
        return (MangoRequestBuilder<Drawable>)super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Drawable> asDrawable() {
        return (MangoRequestBuilder<Drawable>) super.asDrawable();
    }
    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<File> asFile() {
        // The parent configures the builder from as() to fetch the data file, typically the cached
        // copy, instead of decoding an image.
        return (MangoRequestBuilder<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> MangoRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Built directly rather than via super, which is what makes every downcast in this class
        // succeed.
        return new MangoRequestBuilder<>(glide, this, resourceClass, context);
    }


    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<Bitmap> asBitmap() {
        // The parent adds its bitmap decode options to the builder from as(), so GIF sources yield
        // their first frame as a Bitmap.
        return (MangoRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public MangoRequestBuilder<GifDrawable> asGif() {
        return (MangoRequestBuilder<GifDrawable>) super.asGif();
    }
}
