// Stand-in for youth Banner (com.youth.banner.loader.ImageLoader) : the image loader a Banner shows its pages through.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one banner image (whatever object was given to Banner.setImages) in a page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
