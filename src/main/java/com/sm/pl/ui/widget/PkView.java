/*
 * Lays out a two-sided view with a video surface container and an avatar for each of the two
 * parties, the local user and the opponent. Construction inflates the layout and sizes the user
 * section to full width and three quarters of the screen width in height. Callers then add an
 * externally created SurfaceView to each container, load or hide avatars, and call clearSurfaces
 * to empty both containers. The self and opponent methods mirror each other and differ only in
 * which container or image view they touch.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.ScreenUtils;

public class PkView extends LinearLayoutCompat {
    private FrameLayout selfContainer;
    private FrameLayout opponentContainer;
    private AppCompatImageView selfAvatar;
    private AppCompatImageView opponentAvatar;

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixes left-to-right layout so the local user's side does not swap with the opponent's
        // under right-to-left locales.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = View.inflate(context, R.layout.view_pk, this);
        selfContainer = rootView.findViewById(R.id.fl_self_surface);
        opponentContainer = rootView.findViewById(R.id.fl_opponent_surface);
        selfAvatar = rootView.findViewById(R.id.iv_self_avatar);
        opponentAvatar = rootView.findViewById(R.id.iv_opponent_avatar);
        ViewGroup userSection = rootView.findViewById(R.id.ll_pk_users);
        ViewGroup.LayoutParams params = userSection.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer math, for example 1080 * 3 / 4 = 810 pixels on a 1080-pixel-wide screen.
        params.height = ScreenUtils.getScreenWidth(context) * 3 / 4;
        userSection.requestLayout();
    }

    public void setSelfAvatar(String avatarUrl) {
        selfAvatar.setVisibility(VISIBLE);
        // The same default drawable serves as both placeholder and error image, so a failed or
        // empty URL still shows a head image. Passing noCenterCrop leaves the image uncropped.
        ImageLoader2.Builder builder = new ImageLoader2.Builder(getContext());
        builder.noCenterCrop();
        Integer placeholder = R.drawable.ic_header_default;
        builder.placeholder(placeholder);
        builder.error(placeholder);
        builder.build().into(avatarUrl, selfAvatar);
    }

    public void hideOpponentAvatar() {
        // INVISIBLE, not GONE, keeps the avatar's space so the layout does not shift.
        opponentAvatar.setVisibility(INVISIBLE);
    }

    public void hideSelfAvatar() {
        selfAvatar.setVisibility(INVISIBLE);
    }

    /**
     * Only removes views; the surfaces themselves are not released here.
     */
    public void clearSurfaces() {
        if (selfContainer.getChildCount() > 0) {
            selfContainer.removeAllViews();
        }
        if (opponentContainer.getChildCount() > 0) {
            opponentContainer.removeAllViews();
        }
    }

    public void setOpponentAvatar(String avatarUrl) {
        opponentAvatar.setVisibility(VISIBLE);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(getContext());
        builder.noCenterCrop();
        Integer placeholder = R.drawable.ic_header_default;
        builder.placeholder(placeholder);
        builder.error(placeholder);
        builder.build().into(avatarUrl, opponentAvatar);
    }

    public void setOpponentSurfaceView(SurfaceView surfaceView) {
        if (opponentContainer.getChildCount() > 0) {
            opponentContainer.removeAllViews();
        }
        // Detach the surface from wherever it is currently shown
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeAllViews();
        }
        // Fresh MATCH_PARENT params make the surface fill the container regardless of how it was
        // sized before.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        opponentContainer.addView(surfaceView, params);
    }

    public void setSelfSurfaceView(SurfaceView surfaceView) {
        if (selfContainer.getChildCount() > 0) {
            selfContainer.removeAllViews();
        }
        // Detach the surface from wherever it is currently shown
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeAllViews();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        selfContainer.addView(surfaceView, params);
    }
}
