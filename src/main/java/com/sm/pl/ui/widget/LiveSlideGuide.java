/*
 * Inflates a swipe hint, gives its text a custom font from assets, and plays an SVGA animation
 * decoded from assets once parsing finishes.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;

public class LiveSlideGuide extends FrameLayout {


    public LiveSlideGuide(@NonNull Context context) {
        this(context, null);
    }

    public LiveSlideGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSlideGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.view_live_slide_guide, this);
        AppCompatTextView tvSwipe = view.findViewById(R.id.tv_swipe);
        SVGAImageView svgaImage = view.findViewById(R.id.svgaIcon);


        // The font is loaded from assets each time one of these views is built.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/sspb.otf");
        tvSwipe.setTypeface(typeface);

        SVGAParser parser = new SVGAParser(context);
        // The animation appears only when the parser calls back, so the view is shown first with
        // an empty image.
        parser.decodeFromAssets("svga/lsg.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {

                // svgaImage is null if the inflated layout has no view with that id, and then the
                // decoded animation is dropped.
                if (svgaImage != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImage.setImageDrawable(drawable);
                    svgaImage.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
