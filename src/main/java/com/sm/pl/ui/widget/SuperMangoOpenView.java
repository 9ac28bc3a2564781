/*
 * Reveals an opened box in two stages. A one-shot SVGA animation loaded from assets plays first,
 * then the container with the title, image and button fades and scales in. show resets the views
 * so the animation is visible and the container hidden, then starts the image load and the SVGA
 * decode together. The reveal comes either from the decode error or from the animation's finished
 * callback. The button reports to the listener set with setOnOpenListener.
 */
package com.sm.pl.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;

// 超级盲盒开启视图：先播放svga动画，再展示图片、标题和按钮
public class SuperMangoOpenView extends FrameLayout {

    public interface OpenListener {
        void onOpen(); // 开启回调
    }

    private OpenListener listener;

    private final AppCompatImageView imageView; // 图片
    private final AppCompatTextView button;     // 按钮
    private final AppCompatTextView titleText;  // 标题
    private final SVGAImageView svgaView;       // 动画

    private final LinearLayoutCompat container;

    public SuperMangoOpenView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SuperMangoOpenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoOpenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = View.inflate(context, R.layout.view_sm_open, this);
        container = v.findViewById(R.id.sm_open_container);
        titleText = v.findViewById(R.id.sm_open_title);
        svgaView = v.findViewById(R.id.sm_open_svga);
        imageView = v.findViewById(R.id.sm_open_image);
        button = v.findViewById(R.id.sm_open_button);
        // An empty click handler makes the whole view clickable, so taps on its background are
        // consumed here instead of reaching views beneath it.
        setOnClickListener(v1 -> {
        });
        button.setOnClickListener(this::onButtonClick);
    }

    /**
     * The content is revealed either when parsing fails or when the onFinished callback fires.
     */
    private void loadSvga() {
        // 播放svga动画，结束或失败后展示内容
        Context context = getContext();
        // A new parser is made on each call, and the result arrives through the callback below.
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets("svga/ob.svga", new SVGAParser.ParseCallback() {
            @Override
            public void onError() {
                // When decoding fails, the animation is skipped and the content is revealed at
                // once.
                svgaView.setVisibility(View.INVISIBLE);
                playShowAnimation();
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Playback is set up only when svgaView.isAnimating() returns false. Otherwise this
                // callback neither plays the animation nor reveals the content, and the container
                // stays INVISIBLE.
                if (svgaView != null && !svgaView.isAnimating()) {
                    // The callback is attached before startAnimation, so onFinished is in place
                    // when playback ends.
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            svgaView.setVisibility(INVISIBLE);
                            playShowAnimation();
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                    svgaView.startAnimation();
                }
            }
        });
    }

    /**
     * The image loads while the SVGA plays; the logo drawable is used both as placeholder and on
     * error.
     */
    private void loadImage(String url) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(getContext());
        builder.placeholder(R.drawable.icon_logo_clear);
        builder.error(R.drawable.icon_logo_clear);
        builder.build().into(url, imageView);
    }

    private void playShowAnimation() {
        // 标题、图片和按钮的渐显缩放动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(titleText, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(titleText, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(titleText, "scaleY", 0.0f, 1.0f);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f);

        ObjectAnimator animator7 = ObjectAnimator.ofFloat(button, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(button, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator9 = ObjectAnimator.ofFloat(button, "scaleY", 0.0f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500L);
        set.setInterpolator(new AccelerateInterpolator(1.2f));
        set.playTogether(animator1, animator2, animator3,
                animator4, animator5, animator6,
                animator7, animator8, animator9);
        set.start();
        // The container has been INVISIBLE since resetViews, so none of the content shows during
        // SVGA playback.
        container.setVisibility(View.VISIBLE);
    }

    // 开启
    private void onButtonClick(View v) {
        // Nothing happens without a listener; each tap calls onOpen again, since the button stays
        // enabled.
        if (listener != null) {
            listener.onOpen();
        }
    }

    private void resetViews() {
        // This view is made visible as well, so show works on a hidden instance, and each call
        // runs both stages again.
        setVisibility(View.VISIBLE);
        svgaView.setVisibility(View.VISIBLE);
        container.setVisibility(View.INVISIBLE);
    }

    public void show(String imageUrl) {
        resetViews();
        loadImage(imageUrl);
        loadSvga();
    }

    public void setOnOpenListener(OpenListener listener) {
        this.listener = listener;
    }
}
