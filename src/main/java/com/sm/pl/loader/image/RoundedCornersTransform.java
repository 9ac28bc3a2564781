/*
 * Bitmap transformation that first center-crops the source to the requested size, then paints it
 * through a rounded-rectangle path so only the chosen corners are rounded and the cut-off areas
 * stay transparent. The constructor converts the radius once; cornerType picks in clipCorners the
 * eight-value radius array handed to Path.addRoundRect. equals, hashCode and updateDiskCacheKey
 * all depend on the same two fields, so transforms with equal radius and type share memory and
 * disk cache entries.
 */
package com.sm.pl.loader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sm.pl.util.DensityUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform extends CenterCrop {

    /**
     * Identifies this transformation class in the disk cache key; editing the string makes
     * previously cached outputs unreachable.
     */
    private static final byte[] ID_BYTES = "com.sm.plGlideRoundedCornersTransform.1"
            .getBytes(Key.CHARSET);

    /**
     * Holds whatever DensityUtils.dpToPx returned, and that converted value is what equality,
     * hashing and the disk key use.
     */
    private int radius;
    /**
     * Not checked for null here; a null type passes the constructor but makes the switch in
     * clipCorners throw NullPointerException.
     */
    private CornerType cornerType;

    public RoundedCornersTransform(int radius, CornerType type){
        this.radius = DensityUtils.dpToPx(radius);
        this.cornerType = type;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
            @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The cropped bitmap replaces the input, so the rounding and the result size follow
        // outWidth and outHeight; for example a 400x300 source with a 100x100 target is scaled to
        // about 133x100 and cut to its middle 100x100.
        toTransform = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source){
        //1. 获取在原图上按比例(等比例缩放图片的最短edge等于size)后居中裁切出来的一块区域
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();

        //2.创建一个参考区域的同样大小的Bitmap对象
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        //3. 我们的Canvas都要直接画在展位图上，所以我们在这里把bitmap设置到canvas上
        Canvas canvas = new Canvas(result);
        //4. 创建一个画笔，然后我们通过这个画笔来画我们的圆角矩形
        Paint paint = new Paint();
        //5. 用源图创建一个BitmapShader并设置到paint上，
        // 画圆角矩形时会按CLAMP模式把源图填充到矩形里面
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        //6. 设置抗锯齿，这样我们边缘就会比较平滑
        paint.setAntiAlias(true);
        // A new path per call is needed because addRoundRect appends to any shape already in a
        // path.
        Path path = new Path();
        //7. 我们将剪切的区域(从原图中居中裁切下来的区域)大小设置成新的宽高
        clipCorners(canvas, paint, path, width, height);
        // The result comes from the pool, which hands out cleared bitmaps, so pixels outside the
        // path stay transparent.
        return result;
    }

    /**
     * lst holds x and y radius pairs in the order top-left, top-right, bottom-right, bottom-left;
     * since the rectangle matches the bitmap size, the shader maps the source one-to-one onto it.
     */
    private void drawRoundRect(float[] lst, Canvas canvas, Paint paint, Path path, int width, int height) {
        path.addRoundRect(new RectF(0,0,width, height), lst, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void clipCorners(Canvas canvas, Paint paint, Path path, int width, int height) {
        switch (cornerType) {
            case ALL:
                // With radius 20 all eight values are 20, so all four corners get 20-pixel arcs.
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                        canvas, paint, path, width ,height);
                break;
            case TOP:
                drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint,
                        path, width ,height);
                break;
            case BOTTOM:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, canvas, paint,
                        path, width ,height);
                break;
            case LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, canvas, paint,
                        path, width ,height);
                break;
            case RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, canvas, paint,
                        path, width ,height);
                break;
            case TOP_LEFT:
                drawRoundRect(new float[]{radius, radius, 0, 0,0, 0,0,0}, canvas, paint, path,
                        width ,height);
                break;
            case TOP_RIGHT:
                drawRoundRect(new float[]{0, 0, radius, radius,0,0,0,0}, canvas, paint, path,
                        width , height);
                break;
            // Bottom-right is the third pair in the clockwise order, hence indexes 4 and 5 rather
            // than the last two.
            case BOTTOM_RIGHT:
                drawRoundRect(new float[]{0, 0, 0, 0, radius, radius,0,0},
                        canvas, paint, path, width , height);
                break;
            case BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, 0, 0,0,0, radius, radius},
                        canvas, paint, path, width , height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius,0,0}, canvas,
                        paint, path, width , height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, canvas,
                        paint, path, width , height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, 0, 0},
                        canvas, paint, path, width , height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, radius, radius},
                        canvas, paint, path, width , height);
                break;
            // Only a CornerType constant with no case above reaches this, so a new constant needs
            // its own array here.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal exactly when radius and type match, the same two fields the disk
        // key digests.
        if (!(o instanceof RoundedCornersTransform)) return false;
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return radius == other.radius && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // The multiplication overflows and wraps in int arithmetic, which only scrambles the hash
        // value.
        int result = 31 * 370801724 + radius;
        // A null type and ALL both add 0 because ALL has ordinal 0; their hashes collide but
        // equals still tells them apart.
        return 31 * result + (cornerType == null ? 0 : cornerType.ordinal());
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // ByteBuffer writes big-endian, so radius 10 adds the bytes 00 00 00 0A after the id.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        // String.valueOf turns a null type into the text "null" rather than throwing.
        messageDigest.update(String.valueOf(cornerType).getBytes(Key.CHARSET));
    }
}
