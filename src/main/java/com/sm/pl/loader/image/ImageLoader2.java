/*
 * Loads images into views through Glide using options gathered by a builder. Callers chain Builder
 * setters and call build(), which copies the settings into a loader whose fields have only private
 * setters. Each into() call then turns those fields into a RequestOptions and picks a Glide
 * pipeline by imageType. Static helpers clear or trim Glide's memory cache and fetch a raw Bitmap
 * through a callback. Every load first checks that the url is non-empty and that an Activity
 * context has not been destroyed, so requests for a finished screen are skipped.
 */
package com.sm.pl.loader.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.sm.pl.util.Logger;
import com.sm.pl.util.ScreenUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图片加载，基于Glide
 * 封装多种使用方式，简单快捷
 */
public class ImageLoader2 {

    /**
     * These mirror the Builder's fields and are written only by the private setters that build()
     * calls; a zero int or a null Integer means that option is off in into().
     */
    private boolean circleCrop;
    private boolean noCenterCrop;
    private int blurRadius;
    private int blurSampling;
    private Integer placeholderId;
    private Integer errorId;
    private final Context context;
    private int cornerRadius;
    private CornerType cornerType;
    private ImageType imageType;
    private int width;
    private int height;
    private boolean noCrossFade;

    private ImageLoader2(Context context) {
        this.context = context;
    }

    /**
     * Each setter returns this for chaining. Options never set stay zero, false or null, which
     * into() treats as disabled. cornerRadius and roundedCorners write the same fields, so
     * whichever runs last wins.
     */
    public static class Builder {

        private boolean circleCrop;
        private boolean noCenterCrop;
        private int blurRadius;
        private int blurSampling;
        private Integer placeholderId;
        private Integer errorId;
        private final Context context;
        private int cornerRadius;
        private CornerType cornerType;
        private ImageType imageType;
        private int width;
        private int height;
        private boolean noCrossFade;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Both must be positive for into() to override the decoded size; for example, size(200, 0)
         * is ignored.
         */
        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder error(@DrawableRes Integer errorId) {
            this.errorId = errorId;
            return this;
        }

        /**
         * The radius takes effect only when no blur is set and noCrossFade is off. On the
         * RoundedCornersTransform2 path it is taken as dp and converted to pixels.
         */
        public Builder cornerRadius(int cornerRadius, CornerType cornerType) {
            this.cornerRadius = cornerRadius;
            this.cornerType = cornerType;
            return this;
        }

        public Builder asBitmap() {
            imageType = ImageType.BITMAP;
            return this;
        }

        /**
         * If either value is above zero, into() applies CenterCrop and then BlurTransformation,
         * and ignores every corner, crop and noCrossFade choice for that request.
         */
        public Builder blur(int blurRadius, int blurSampling) {
            this.blurRadius = blurRadius;
            this.blurSampling = blurSampling;
            return this;
        }

        public Builder noCenterCrop() {
            noCenterCrop = true;
            return this;
        }

        /**
         * into() tests this before any crop choice, so besides calling dontAnimate it also leaves
         * the image untransformed and the corner settings unused.
         */
        public Builder noCrossFade() {
            noCrossFade = true;
            return this;
        }

        public Builder placeholder(@DrawableRes Integer placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder roundedCorners(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            cornerType = CornerType.ALL;
            return this;
        }

        /**
         * Copies every option into a fresh loader. setWidth receives blurRadius and writes it to
         * the loader's blurRadius field, while the display size travels through setSize.
         */
        public ImageLoader2 build() {
            ImageLoader2 imageLoader = new ImageLoader2(context);
            imageLoader.setImageType(imageType);
            imageLoader.setWidth(blurRadius);
            imageLoader.setBlurSampling(blurSampling);
            imageLoader.setNoCrossFade(noCrossFade);
            imageLoader.setNoCenterCrop(noCenterCrop);
            imageLoader.setCircleCrop(circleCrop);
            imageLoader.setCornerRadiusValue(cornerRadius);
            imageLoader.setCornerType(cornerType);
            imageLoader.setPlaceholderId(placeholderId);
            imageLoader.setErrorId(errorId);
            imageLoader.setSize(width, height);
            return imageLoader;
        }
    }

    private void setNoCrossFade(boolean noCrossFade) {
        this.noCrossFade = noCrossFade;
    }

    private void setCornerType(CornerType cornerType) {
        this.cornerType = cornerType;
    }

    private void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private void setErrorId(Integer errorId) {
        this.errorId = errorId;
    }

    private void setBlurSampling(int blurSampling) {
        this.blurSampling = blurSampling;
    }

    private void setImageType(ImageType imageType) {
        this.imageType = imageType;
    }

    private void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    private void setPlaceholderId(Integer placeholderId) {
        this.placeholderId = placeholderId;
    }

    private void setNoCenterCrop(boolean noCenterCrop) {
        this.noCenterCrop = noCenterCrop;
    }

    private void setCornerRadiusValue(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * The value written here is the blur radius that build() passes in.
     */
    private void setWidth(int width) {
        this.blurRadius = width;
    }

    /**
     * Load resource
     *
     * @param url       图片地址
     * @param imageView view
     */
    public void into(String url, ImageView imageView) {
        // Returns after only a log line when the url, view or context is missing or the Activity
        // is destroyed.
        if (!canLoadInto(url, imageView)) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        // dontTransform clears any default transformation first, so only the transforms chosen
        // below are applied.
        requestOptions.dontTransform();
        if (width > 0 && height > 0) {
            requestOptions.override(width, height);
        }
        // Blur takes priority over every other shape option. The center crop runs before the blur
        // so that the blurred result fills the target.
        if (blurSampling > 0 || blurRadius > 0) {
            requestOptions.transform(new MultiTransformation<Bitmap>(
                    new CenterCrop(),
                    new BlurTransformation(blurRadius, blurSampling)));
        } else {
            // Only one shape is chosen, in this order: noCrossFade (no transform), circleCrop,
            // noCenterCrop, then the default center crop. Within each branch, a positive
            // cornerRadius replaces the plain Glide transform with a corner transform driven by
            // cornerType.
            if (noCrossFade) {
                requestOptions.dontAnimate();
            } else if (circleCrop) {
                if (cornerRadius > 0) {
                    // RoundedCornersTransform2 circle-crops first and then rounds the chosen
                    // corners of that result.
                    requestOptions.transform(new RoundedCornersTransform2(cornerRadius, cornerType));
                } else {
                    requestOptions.circleCrop();
                }
            } else if (noCenterCrop) {
                if (cornerRadius > 0) {
                    requestOptions.transform(new RoundedCornersTransform(cornerRadius, cornerType));
                } else {
                    requestOptions.fitCenter();
                }
            } else {
                if (cornerRadius > 0) {
                    requestOptions.transform(new RoundedCornersTransform3(cornerRadius, cornerType));
                } else {
                    requestOptions.centerCrop();
                }
            }
        }
        if (placeholderId != null) { // 占位图
            requestOptions.placeholder(placeholderId);
        }
        if (errorId != null) { // 错误显示
            requestOptions.error(errorId);
        }
        // Only the default drawable pipeline below uses this factory. With cross-fade enabled, the
        // placeholder fades out while the loaded image fades in.
        DrawableCrossFadeFactory.Builder crossFadeBuilder = new DrawableCrossFadeFactory.Builder();
        crossFadeBuilder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory crossFadeFactory = crossFadeBuilder.build();
        // imageType picks the Glide pipeline. FILE and BITMAP skip the cross-fade transition, and
        // a null imageType, the builder default, takes the drawable path.
        if (ImageType.FILE == imageType) {
            Glide.with(context)
                    .asFile() // 加载文件图片
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else if (ImageType.BITMAP == imageType) {
            Glide.with(context)
                    .asBitmap() // as bitmap
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                    .into(imageView);
        }
    }

    /**
     * Pre-fetch the image at screen size for future requests
     *
     * @param url 图片地址
     */
    public void preload(String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            Logger.e("ImageLoader", "Context and url can't be null");
            return;
        }
        // The image is decoded at full screen width and height so that a later request of that
        // size can be served from cache.
        Glide.with(context)
                .load(url)
                .preload(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
    }

    /**
     * Clear memory cache
     */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Trim memory cache
     */
    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /**
     * @param listener callback
     */
    public static void loadBitmap(final Context context, final String url, final OnBitmapLoadedListener listener) {
        // Unlike into(), no RequestOptions are applied, so the bitmap arrives at its decoded size.
        // A rejected url or null context is not logged, and a null listener simply drops the
        // result.
        if (!isLoadable(context, url)) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onBitmapLoaded(bitmap);
                        }
                    }
                });
    }

    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Glide.with throws for a destroyed Activity, so callers use this to skip the request instead.
     */
    private static boolean isActivityDestroyed(@NonNull Activity activity) {
        if (activity.isDestroyed()) {
            Logger.e("ImageLoader", "Activity is destroyed");
            return true;
        }
        return false;
    }

    private static boolean isLoadable(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // FragmentActivity is a subclass of Activity, so both branches run the same check. Any
        // other Context, such as the Application, is accepted.
        if (context instanceof FragmentActivity) {
            return !isActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }
        return true;
    }

    private boolean canLoadInto(String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null || context == null) {
            Logger.e("ImageLoader", "Context, url and imageView can't be null");
            return false;
        }
        if (context instanceof FragmentActivity) {
            return !isActivityDestroyed((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        }
        return true;
    }

}
