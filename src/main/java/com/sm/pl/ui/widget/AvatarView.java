package com.sm.pl.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.sm.pl.R;
import com.sm.pl.data.model.Vip;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * A round avatar with an optional frame drawn over it: a headwear image (URL) or the VIP frame.
 * With a frame the avatar shrinks so that the frame's ring stays around it.
 */
public class AvatarView extends FrameLayout {

    /**
     * Share of the view the avatar keeps while a frame is shown.
     */
    private static final float FRAMED_SCALE = 0.72f;

    private final AppCompatImageView avatarIv;
    private final AppCompatImageView frameIv;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        avatarIv = new AppCompatImageView(context);
        avatarIv.setScaleType(AppCompatImageView.ScaleType.CENTER_CROP);
        // Clipped to a circle whatever the loaded image is.
        avatarIv.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        avatarIv.setClipToOutline(true);
        frameIv = new AppCompatImageView(context);
        frameIv.setScaleType(AppCompatImageView.ScaleType.FIT_CENTER);
        frameIv.setVisibility(GONE);
        addView(avatarIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameIv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * An empty URL shows the default avatar, so a reused row never keeps an earlier user's face.
     */
    public void setAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            avatarIv.setImageResource(R.drawable.default_avatar);
            return;
        }
        new ImageLoader2.Builder(getContext())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .build()
                .into(url, avatarIv);
    }

    public void setAvatarResource(@DrawableRes int resId) {
        avatarIv.setImageResource(resId);
    }

    /**
     * Any VIP level draws the VIP frame; null shows the bare avatar.
     */
    public void setVip(Vip.Level level, String avatar) {
        if (level == null) {
            showFrame(false);
        } else {
            frameIv.setImageResource(R.drawable.ic_headwear_vip1);
            showFrame(true);
        }
        setAvatar(avatar);
    }

    /**
     * media is the headwear image URL. An empty one shows the bare avatar.
     */
    public void setMediaAndAvatar(String media, String avatar) {
        if (TextUtils.isEmpty(media)) {
            showFrame(false);
        } else {
            showFrame(true);
            new ImageLoader2.Builder(getContext())
                    .noCenterCrop()
                    .build()
                    .into(media, frameIv);
        }
        setAvatar(avatar);
    }

    private void showFrame(boolean show) {
        frameIv.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            frameIv.setImageDrawable(null);
        }
        float scale = show ? FRAMED_SCALE : 1f;
        avatarIv.setScaleX(scale);
        avatarIv.setScaleY(scale);
    }
}
