// Stand-in for SVGAPlayer-Android's SVGADynamicEntity: the texts, images and drawers that replace
// keyed layers of an animation.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {

    /**
     * Draws over the layer with its key; frameIndex is the frame being drawn.
     */
    public interface Drawer {
        boolean draw(Canvas canvas, int frameIndex);
    }

    final Map<String, String> dynamicText = new HashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new HashMap<>();
    final Map<String, Bitmap> dynamicImage = new HashMap<>();
    final Map<String, Drawer> dynamicDrawer = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /**
     * The image is given as encoded bytes (PNG, JPEG...).
     */
    public void setDynamicImage(byte[] bytes, String forKey) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            dynamicImage.put(forKey, bitmap);
        }
    }

    public void setDynamicDrawer(Drawer drawer, String forKey) {
        dynamicDrawer.put(forKey, drawer);
    }
}
