/*
 * A Glide bitmap transformation that first circle-crops the image through CircleCrop, then redraws
 * the result inside a rounded rectangle whose rounded corners are picked by cornerType. The radius
 * is converted from dp to pixels once, in the constructor. That pixel radius and cornerType feed
 * the disk cache key, equals and hashCode, so Glide reuses cached output only for matching
 * settings.
 */
package com.sm.pl.loader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.util.Util;
import com.sm.pl.util.DensityUtils;

import java.security.MessageDigest;

/**
 * ImageView Transform
 */
public class RoundedCornersTransform2 extends CircleCrop {

    /**
     * Fixed prefix written into the disk cache key before the per-instance values.
     */
    private static final String ID = "com.sm.plGlideRoundedCornersTransform.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private int radius;
    private CornerType cornerType;

    public RoundedCornersTransform2(int radius, CornerType cornerType) {
        // The radius is stored in pixels, so drawing, equality and the cache key all use the
        // converted value.
        this.radius = DensityUtils.dpToPx(radius);
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Order matters here: the circle crop runs first at the requested output size, and the
        // corners are then cut from that cropped bitmap.
        return roundCorners(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCorners(@NonNull BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // The output bitmap is taken from Glide's pool at the source's size so that it can be
        // recycled. ARGB_8888 keeps an alpha channel, so the area outside the path stays
        // transparent.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The CLAMP shader paints source pixels at their own positions, so filling the path copies
        // exactly the part of the source that lies inside the rounded rectangle.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        drawCorners(canvas, paint, new Path(), sourceWidth, sourceHeight);

        return bitmap;
    }

    /**
     * The radius array holds four x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    private void drawRoundRect(float[] radius, Canvas canvas, Paint paint, Path path, int width, int height) {
        path.addRoundRect(new RectF(0, 0, width, height), radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void drawCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        // For example, TOP gives {r,r,r,r,0,0,0,0}, which rounds only the top-left and top-right
        // corners. A null cornerType throws NullPointerException at this switch.
        switch (cornerType) {
            case ALL:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            case LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, radius, radius}, canvas, paint, path, width, height);
                break;
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes the prefix, then the class name, pixel radius and cornerType, so two instances
        // with equal fields produce the same key.
        messageDigest.update(ID_BYTES);
        messageDigest.update((getClass().getName() + ":" + radius + ":" + cornerType).getBytes(CHARSET));
    }

    /**
     * equals and hashCode must stay consistent: instances with the same radius and cornerType
     * compare equal and share one hash.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform2)) {
            return false;
        }
        RoundedCornersTransform2 other = (RoundedCornersTransform2) o;
        return radius == other.radius && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // Folds radius into the fixed seed first and then cornerType, the same two fields that
        // equals compares.
        return Util.hashCode(cornerType, Util.hashCode(radius, 370801724));
    }
}
