/*
 * Runs RoundedCornersTransform3 on a solid red 90x60 bitmap with a 60x60 target, using
 * Robolectric's native graphics at xxhdpi so that real pixels can be read. The result must have
 * the target size, stay red in the middle and along the edges, and be transparent only in the
 * corners that the CornerType selects.
 */
package com.sm.pl.loader.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rounded-corner transform ImageLoader2 applies to center-cropped images with a radius. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class RoundedCornersTransform3Test {

    /**
     * BitmapPoolAdapter is Glide's pool that keeps no bitmaps, so the transform gets freshly
     * allocated ones.
     */
    private static Bitmap transform(CornerType corners) {
        Bitmap source = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // 4dp is 12px at xxhdpi
        return new RoundedCornersTransform3(4, corners).transform(new BitmapPoolAdapter(), source, 60, 60);
    }

    @Test
    public void cropsToTheSizeAndCutsOnlyTheChosenCorners() {
        Bitmap all = transform(CornerType.ALL);
        assertEquals(60, all.getWidth());
        assertEquals(60, all.getHeight());
        assertEquals(Color.RED, all.getPixel(30, 30));
        // The mid-left edge pixel stays red, so only the corners are cut.
        assertEquals(Color.RED, all.getPixel(0, 30));
        // A pixel one in from a corner, e.g. (1,1), is about 15.6px from the arc centre (12,12),
        // beyond the 12px radius, so it must be fully transparent.
        for (int[] corner : new int[][]{{1, 1}, {58, 1}, {58, 58}, {1, 58}}) {
            assertEquals(0, Color.alpha(all.getPixel(corner[0], corner[1])));
        }

        Bitmap top = transform(CornerType.TOP);
        assertEquals(0, Color.alpha(top.getPixel(1, 1)));
        assertEquals(0, Color.alpha(top.getPixel(58, 1)));
        // With TOP, the bottom corners stay square and red.
        assertEquals(Color.RED, top.getPixel(1, 58));
        assertEquals(Color.RED, top.getPixel(58, 58));
    }
}
