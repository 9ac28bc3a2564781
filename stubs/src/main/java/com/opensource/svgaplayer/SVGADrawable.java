// Stand-in for SVGAPlayer-Android's SVGADrawable: draws the image of the entity, scaled to its bounds,
// until it is cleared.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {

    private final SVGAVideoEntity videoItem;
    /**
     * Kept but never read: its texts, images and drawers are not drawn, unlike in SVGAPlayer,
     * which draws them over the keyed layers.
     */
    private final SVGADynamicEntity dynamicItem;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean cleared = true;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    void setCleared(boolean cleared) {
        if (this.cleared != cleared) {
            this.cleared = cleared;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared || videoItem.image == null) {
            return;
        }
        // One still bitmap stretched to the bounds; SVGAPlayer draws the current frame of the
        // animation.
        canvas.drawBitmap(videoItem.image, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return videoItem.image == null ? -1 : videoItem.image.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return videoItem.image == null ? -1 : videoItem.image.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
