package com.sm.pl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.sm.pl.loader.image.ImageLoader2;

/**
 * Inline images of HTML text. Each img is a size x size blank at first; when its bitmap arrives it
 * is drawn size pixels high, at its own aspect ratio, and the text view is laid out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;
    private final int size;

    public HtmlImageGetter(Context context, TextView textView, int size) {
        this.context = context;
        this.textView = textView;
        this.size = size;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        drawable.setBounds(0, 0, size, size);
        ImageLoader2.loadBitmap(context, source, bitmap -> onLoaded(drawable, bitmap));
        return drawable;
    }

    private void onLoaded(LevelListDrawable drawable, Bitmap bitmap) {
        int width = bitmap.getHeight() > 0 ? bitmap.getWidth() * size / bitmap.getHeight() : size;
        Drawable image = new BitmapDrawable(context.getResources(), bitmap);
        image.setBounds(0, 0, width, size);
        drawable.addLevel(1, 1, image);
        drawable.setLevel(1);
        drawable.setBounds(0, 0, width, size);
        // Setting the same text again makes the spans measure the new bounds.
        textView.setText(textView.getText());
    }
}
