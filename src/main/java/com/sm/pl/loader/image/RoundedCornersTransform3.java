package com.sm.pl.loader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sm.pl.util.DensityUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Center-crops through the parent class, then paints the result inside a path whose corners,
 * picked by CornerType, are rounded. As in RoundedCornersTransform and RoundedCornersTransform2,
 * the radius and the corner type are part of the cache key and of equality, so two loads with
 * different corners never share a cached result.
 */
public class RoundedCornersTransform3 extends CenterCrop {

    private static final String ID = "com.sm.plGlideRoundedCornersTransform3.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;
    private final CornerType cornerType;

    /**
     * Radius is given in dp and kept in px.
     */
    public RoundedCornersTransform3(int radius, CornerType cornerType) {
        this.radius = DensityUtils.dpToPx(radius);
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = super.transform(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // The pool hands out transparent bitmaps, so the cut-off corners stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii(), Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    /**
     * Eight radii as x/y pairs, clockwise from top-left: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] radii() {
        float r = radius;
        switch (cornerType) {
            case ALL:
                return new float[]{r, r, r, r, r, r, r, r};
            case TOP:
                return new float[]{r, r, r, r, 0, 0, 0, 0};
            case BOTTOM:
                return new float[]{0, 0, 0, 0, r, r, r, r};
            case LEFT:
                return new float[]{r, r, 0, 0, 0, 0, r, r};
            case RIGHT:
                return new float[]{0, 0, r, r, r, r, 0, 0};
            case TOP_LEFT:
                return new float[]{r, r, 0, 0, 0, 0, 0, 0};
            case TOP_RIGHT:
                return new float[]{0, 0, r, r, 0, 0, 0, 0};
            case BOTTOM_RIGHT:
                return new float[]{0, 0, 0, 0, r, r, 0, 0};
            case BOTTOM_LEFT:
                return new float[]{0, 0, 0, 0, 0, 0, r, r};
            case TOP_LEFT_BOTTOM_RIGHT:
                return new float[]{r, r, 0, 0, r, r, 0, 0};
            case TOP_RIGHT_BOTTOM_LEFT:
                return new float[]{0, 0, r, r, 0, 0, r, r};
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                return new float[]{r, r, r, r, r, r, 0, 0};
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                return new float[]{0, 0, r, r, r, r, r, r};
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(cornerType.ordinal()).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform3)) {
            return false;
        }
        RoundedCornersTransform3 other = (RoundedCornersTransform3) o;
        return radius == other.radius && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        return (ID.hashCode() * 31 + radius) * 31 + cornerType.ordinal();
    }
}
