package com.sm.pl.loader.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.qqaqzzazaq.qqqazqqzq;
import com.bumptech.glide.load.engine.qqqzzqqaqz.qqaqqqaqza;

/**
 * Module applied when the image library builds its instance. The request defaults, the two sized
 * caches and a 100 MiB value are all set in qqqazaazaa below.
 */
public class MangoGlideModule extends com.bumptech.glide.qqqqqzaqaq.qqaqzaqaq_2 {
    private com.bumptech.glide.qqqzqzaa.qqqqaqazaq createRequestOptions() {
        com.bumptech.glide.qqqzqzaa.qqqqaqazaq options = new com.bumptech.glide.qqqzqzaa.qqqqaqazaq();
        // Requests default to PREFER_RGB_565 unless a request's own options replace it.
        options.qqqzqzqqa(com.bumptech.glide.load.qqqazaazaa.PREFER_RGB_565);
        options.qqqzqzaaza();
        return options;
    }

    //获取缓存内存大小
    private int getMemoryCacheSize(Context context) {
        // A fresh calculator is built on every call, so the size follows the device the context
        // reports. The only input set is 1, against 2 in the pool method.
        qqaqqqaqza.qqaqzaqaq_2 calculatorBuilder = new qqaqqqaqza.qqaqzaqaq_2(context);
        calculatorBuilder.qqqazaazaa(1);
        return calculatorBuilder.qqaqzaqaq().qqqazaazaa();
    }

    //获取BitmapPool内存大小
    private int getBitmapPoolSize(Context context) {
        // Same calculator as the memory cache size, but with 2 passed to a different setter.
        qqaqqqaqza.qqaqzaqaq_2 calculatorBuilder = new qqaqqqaqza.qqaqzaqaq_2(context);
        calculatorBuilder.qqqzqzqqq(2);
        return calculatorBuilder.qqaqzaqaq().qqqazaazaa();
    }


    @Override
    public void qqqazaazaa(@NonNull Context context, @NonNull com.bumptech.glide.qqaaqazaa builder) {
        builder.qqqzqzqqq(createRequestOptions());
        builder.qqqqaqazaq(new com.bumptech.glide.load.engine.qqqzzqqaqz.qqqqzqazzz(getBitmapPoolSize(context)));
        builder.qqqazaazaa(new qqqazqqzq(getMemoryCacheSize(context)));
        // 104857600 is 100 × 1024 × 1024 bytes.
        builder.qqqazqqzz(new com.bumptech.glide.load.engine.qqqzzqqaqz.qqaaqazaa(context, 104857600));
    }
}
