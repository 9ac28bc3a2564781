/*
 * Configures the image library when its instance is built. applyOptions installs default request
 * options that prefer RGB_565 decoding without hardware bitmaps, an LRU memory cache sized for one
 * screen, an LRU bitmap pool sized for two screens, and a disk cache in the app's internal cache
 * directory. Each size helper builds its own MemorySizeCalculator and reads only the one size it
 * needs.
 */
package com.sm.pl.loader.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Module applied when the image library builds its instance. The request defaults, the two sized
 * caches and a 100 MiB value are all set in applyOptions below.
 */
public class MangoGlideModule extends AppGlideModule {
    private RequestOptions createRequestOptions() {
        RequestOptions options = new RequestOptions();
        // PREFER means RGB_565 at 2 bytes per pixel instead of 4 where possible; images that need
        // an alpha channel can still be decoded as ARGB_8888.
        options.format(DecodeFormat.PREFER_RGB_565);
        // Keeps decoded bitmaps in ordinary memory, where software drawing such as a Canvas with a
        // BitmapShader can read their pixels.
        options.disallowHardwareConfig();
        return options;
    }

    //获取缓存内存大小
    private int getMemoryCacheSize(Context context) {
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        // One screen means room for about one full screen of pixels; the calculator may still cap
        // it by the app's memory budget.
        calculatorBuilder.setMemoryCacheScreens(1);
        return calculatorBuilder.build().getMemoryCacheSize();
    }

    //获取BitmapPool内存大小
    private int getBitmapPoolSize(Context context) {
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        // Two screens of pixels, so the pool can hold more reusable bitmaps than the memory cache
        // holds results.
        calculatorBuilder.setBitmapPoolScreens(2);
        return calculatorBuilder.build().getBitmapPoolSize();
    }


    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDefaultRequestOptions(createRequestOptions());
        builder.setMemoryCache(new LruResourceCache(getMemoryCacheSize(context)));
        builder.setBitmapPool(new LruBitmapPool(getBitmapPoolSize(context)));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 104857600));
    }
}
