package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * Video layer of a guest (co-host) live: the anchor's video fills the view, the guest's sits in a
 * small window. The window is placed on the 480x960 design that the room's guest overlay
 * (GuestView) uses, so both line up.
 */
public class GuestLiveView extends FrameLayout {

    private FrameLayout anchorContainer;
    private AppCompatImageView coverIv;
    private FrameLayout guestWindow;
    private FrameLayout guestContainer;
    private AppCompatImageView guestAvatarIv;

    public GuestLiveView(Context context) {
        this(context, null);
    }

    public GuestLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The window position is computed from the left edge, in every locale.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        View.inflate(context, R.layout.view_guest_live, this);
        anchorContainer = findViewById(R.id.guest_live_anchor_fl);
        coverIv = findViewById(R.id.guest_live_cover_iv);
        guestWindow = findViewById(R.id.guest_live_window_fl);
        guestContainer = findViewById(R.id.guest_live_guest_fl);
        guestAvatarIv = findViewById(R.id.guest_live_avatar_iv);
    }

    /**
     * Called before the view is shown: the guest window starts hidden until setGuestVisible, and
     * is placed for the current size.
     */
    public void prepare() {
        guestWindow.setVisibility(INVISIBLE);
        refreshLayout();
    }

    /**
     * The room cover shows until the anchor's first video frame arrives (see hide).
     */
    public void setCover(String url) {
        coverIv.setVisibility(VISIBLE);
        new ImageLoader2.Builder(getContext())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .build()
                .into(url, coverIv);
    }

    /**
     * Hides the cover once video renders.
     */
    public void hide() {
        coverIv.setVisibility(GONE);
    }

    public void setAnchorSurfaceView(SurfaceView surfaceView) {
        putSurface(anchorContainer, surfaceView);
    }

    public void setGuestSurfaceView(SurfaceView surfaceView) {
        putSurface(guestContainer, surfaceView);
    }

    public void setGuestVisible(boolean visible) {
        guestWindow.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The guest's avatar shows in the window until the guest's video covers it.
     */
    public void loadAvatar(String url) {
        guestAvatarIv.setVisibility(VISIBLE);
        new ImageLoader2.Builder(getContext())
                .placeholder(R.drawable.ic_header_default)
                .error(R.drawable.ic_header_default)
                .build()
                .into(url, guestAvatarIv);
    }

    /**
     * Places the guest window: a 160x200 box on a 480x960 design scaled to cover this view (the
     * overflow cropped equally on both sides), 5/6 of the way to the right edge and 2/5 of the
     * way down from the centre. Without a size yet, it runs again after layout.
     */
    public void refreshLayout() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            post(this::refreshLayoutIfSized);
            return;
        }
        float ratio = Math.max(width / 480f, height / 960f);
        int scaledWidth = (int) (480 * ratio);
        int scaledHeight = (int) (960 * ratio);
        int boxWidth = (int) (160 * ratio);
        int boxHeight = (int) (200 * ratio);
        int halfWidth = scaledWidth / 2;
        int halfHeight = scaledHeight / 2;
        LayoutParams params = (LayoutParams) guestWindow.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = boxWidth;
        params.height = boxHeight;
        params.leftMargin = halfWidth + (halfWidth - boxWidth) * 5 / 6 - (scaledWidth - width) / 2;
        params.topMargin = halfHeight + (halfHeight - boxHeight) * 2 / 5 - (scaledHeight - height) / 2;
        guestWindow.setLayoutParams(params);
    }

    private void refreshLayoutIfSized() {
        if (getWidth() > 0 && getHeight() > 0) {
            refreshLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            post(this::refreshLayoutIfSized);
        }
    }

    /**
     * Removes both videos; the avatar and cover stay as they are.
     */
    public void clear() {
        anchorContainer.removeAllViews();
        guestContainer.removeAllViews();
    }

    /**
     * Back to the state before prepare: no videos, guest window hidden, no avatar or cover.
     */
    public void reset() {
        clear();
        guestWindow.setVisibility(INVISIBLE);
        guestAvatarIv.setImageDrawable(null);
        guestAvatarIv.setVisibility(INVISIBLE);
        coverIv.setImageDrawable(null);
        coverIv.setVisibility(GONE);
    }

    /**
     * A surface can sit in only one parent, so it is taken from its old one first.
     */
    private void putSurface(FrameLayout container, SurfaceView surfaceView) {
        container.removeAllViews();
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        container.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
