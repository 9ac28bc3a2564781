/*
 * Shows a full-width start animation for a two-player match by decoding an SVGA asset and filling
 * its named layers with each player's avatar, ID and name. The constructor inflates the layout,
 * which provides the animation view, and creates the parser that playAnimation later uses. Each
 * playAnimation call decodes the asset asynchronously, then builds a dynamic entity in the
 * completion callback, attaches it to a drawable and starts playback. stopAnimation hides the
 * whole widget, and nothing in this class makes it visible again.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.BitmapUtils;
import com.sm.pl.util.ScreenUtils;

public class PkStartAnim extends FrameLayout {
    /**
     * Kept from construction and reused for inflation, screen measurement, image loading and
     * string lookup inside the parse callback.
     */
    private final Context context;
    private SVGAImageView animView;
    private SVGAParser parser;

    public PkStartAnim(@NonNull Context context) {
        this(context, null);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Forces left-to-right layout so the two sides keep their positions under right-to-left
        // locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // Creates the parser before playAnimation can run, because playAnimation uses it without a
        // null check.
        initParser();
        adjustHeight();
    }

    private void adjustHeight() {
        // Inflating with this as root attaches the layout here, so findViewById on the returned
        // view finds the SVGA view inside this widget.
        View view = View.inflate(context, R.layout.view_pk_start_anim, this);
        animView = view.findViewById(R.id.svga_pk_start);
        ViewGroup.LayoutParams params = animView.getLayoutParams();
        // Full screen width, height kept at the 375:160 ratio
        int width = ScreenUtils.getScreenWidth(context);
        params.width = width;
        // Multiplying before dividing keeps integer precision: for a 1080-pixel screen, 160 * 1080
        // = 172800, and 172800 / 375 = 460.8, which truncates to 460.
        params.height = 160 * width / 375;
        animView.requestLayout();
    }

    private void initParser() {
        parser = new SVGAParser(context);
    }

    public void stopAnimation() {
        setVisibility(INVISIBLE);
        // animView is set during construction, so the null check only matters if inflation found
        // no view with that id.
        if (animView != null) {
            animView.stopAnimation();
        }
    }

    public void playAnimation(final PkUser self, final PkUser opponent) {
        // The callback closes over both users, so self and opponent must be non-null and are read
        // only once decoding finishes.
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                // Stops before any user field is read if the animation view was never found.
                if (animView == null) {
                    return;
                }

                final long selfId = self.getShortId();
                final String selfName = self.getUsername();
                final String selfMedal = self.getAvatar();
                final long opponentId = opponent.getShortId();
                final String opponentName = opponent.getUsername();
                final String opponentMedal = opponent.getAvatar();

                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();

                // Each load callback scales the bitmap to 80x80, encodes it to bytes and puts it
                // on its layer key. Each image reaches the entity only when its own load
                // completes.
                ImageLoader2.loadBitmap(context, selfMedal,
                        bitmap -> dynamicItem.setDynamicImage(BitmapUtils.toBytes(BitmapUtils.scale(bitmap, 80, 80)),
                                "red_avatar"));
                ImageLoader2.loadBitmap(context, opponentMedal,
                        bitmap -> dynamicItem.setDynamicImage(BitmapUtils.toBytes(BitmapUtils.scale(bitmap, 80, 80)),
                                "blue_avatar"));

                // Each drawer below paints white text on the canvas of the layer named by its key.
                // The ID layers use 24-pixel text with a baseline at y=16, and the name layers use
                // 32-pixel text with a baseline at y=20, both starting at x=0. A new TextPaint is
                // created every time a drawer runs.
                dynamicItem.setDynamicDrawer((canvas, alphaValue) -> {
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.parseColor("#FFFFFF"));
                    textPaint.setTextSize(24F);
                    // Formats the numeric short ID through a string resource, so the resource's
                    // format must accept a long.
                    String idStr = String.format(context.getString(R.string.pk_id_format), selfId);
                    canvas.drawText(idStr, 0, 16, textPaint);
                    return false;
                }, "ID1");

                dynamicItem.setDynamicDrawer((canvas, alphaValue) -> {
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.parseColor("#FFFFFF"));
                    textPaint.setTextSize(24F);
                    String idStr = String.format(context.getString(R.string.pk_id_format), opponentId);
                    canvas.drawText(idStr, 0, 16, textPaint);
                    return false;
                }, "ID2");

                dynamicItem.setDynamicDrawer((canvas, alphaValue) -> {
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.parseColor("#FFFFFF"));
                    textPaint.setTextSize(32F);
                    canvas.drawText(selfName, 0, 20, textPaint);
                    return false;
                }, "Name1");

                dynamicItem.setDynamicDrawer((canvas, alphaValue) -> {
                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(Color.parseColor("#FFFFFF"));
                    textPaint.setTextSize(32F);
                    canvas.drawText(opponentName, 0, 20, textPaint);
                    return false;
                }, "Name2");

                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                animView.setImageDrawable(drawable);
                animView.startAnimation();
            }

            @Override
            public void onError() {
            }
        };
        // Decoding is asynchronous. If decoding fails, the empty onError leaves the current
        // drawable and playback state unchanged.
        parser.decodeFromAssets("svga/ps.svga", completion);
    }
}
