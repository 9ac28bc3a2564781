/*
 * Banner image loader that loads a string path through ImageLoader2 with the image_empty_rounded
 * drawable as placeholder and error image, no center crop, and rounded corners of 8.
 */
package com.sm.pl.download;

import android.content.Context;
import android.widget.ImageView;

import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

public class RoundedBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(context);
        // drawable resource shown while loading and on error
        Integer emptyImage = R.drawable.image_empty_rounded;
        builder.placeholder(emptyImage);
        builder.error(emptyImage);
        builder.noCenterCrop();
        builder.roundedCorners(8);
        // path must be a String, otherwise the cast throws ClassCastException.
        builder.build().into((String)path, imageView);
    }
}
