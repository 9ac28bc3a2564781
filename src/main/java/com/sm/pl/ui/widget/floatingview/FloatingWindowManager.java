/*
 * Keeps one floating live-video window per activity, and all of them show the same LivePlayer
 * stream. addToActivity builds a DragView that holds a SurfaceView bound to the player, a
 * FrameLayout of cover, PK avatars and title overlay, and a close button, then adds it to the
 * activity's content view. Each window is tracked under the activity's toString() key in three
 * collections that are always added to and removed from together. The newest window is the last
 * key in activityNames and the only one the weak surface and root refs point to, so showLiveTitle,
 * showPkBoard, showSingleAnchor and hide change only that window. Nothing is attached until
 * setSuppressed(false) is called, and both closing a window and reset() turn suppression back on.
 */
package com.sm.pl.ui.widget.floatingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.data.im.payload.pk.PkBoard;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.event.LiveOpenEvent;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.liveplayer.LivePlayer;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.AppConfig;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.ui.live.activity.LivePlayActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播小窗管理器
 * 1. 每个页面里展示一个SurfaceView作为直播视频源的View
 * 2. 每个直播视频源的View都关联同一个视频源
 */
public class FloatingWindowManager {

    /**
     * Small window width is a quarter of the screen width; on a 1080 px screen that is 270 px.
     */
    public final static int smallWidth = ScreenUtils.getScreenWidth(PearApplication.getInstance()) / 4;

    /**
     * Portrait 9:16 box: a 270 px width gives 270 * 16 / 9 = 480 px of height.
     */
    public final static int smallHeight = smallWidth * 16 / 9;

    /**
     * Integer division runs first, so a 1080 px screen gives 1080 / 16 = 67, times 7 = 469 px;
     * this size is used while a PK is shown.
     */
    public final static int largeWidth = ScreenUtils.getScreenWidth(PearApplication.getInstance()) / 16 * 7;

    /**
     * Landscape 4:3 box: 469 * 3 / 4 = 351 px after integer truncation.
     */
    public final static int largeHeight = largeWidth * 3 / 4;

    /**
     * Points only at the surface of the newest window and is cleared when that window is removed;
     * being weak, it does not keep a destroyed activity's view reachable.
     */
    private WeakReference<SurfaceView> surfaceRef;

    /**
     * Root FrameLayout of the newest window, with the cover at index 0, the PK avatars at 1 and
     * the title overlay at 2; the show and hide methods read its children by those indices.
     */
    private WeakReference<FrameLayout> rootLayoutRef;

    /**
     * Last position reported by a DragView; the pair 0,0 means no drag has happened, and new
     * windows are then placed bottom-right.
     */
    private int offsetX;

    private int offsetY;

    /**
     * Passed unchanged to the live intent when a window is tapped.
     */
    private int sourceType;

    /**
     * Chooses the large or small window size and which placeholder layer shows; showPkBoard,
     * showSingleAnchor and setPkActive set it.
     */
    private boolean pkActive;

    /**
     * Starts true; only addToActivity and isSuppressed read it.
     */
    private boolean suppressed = true;

    private Anchor anchor;

    /**
     * Posted as a sticky event before the live screen opens, and only when the list is non-empty.
     */
    private List<Anchor> anchors;

    private PkBoard pkBoard;

    /**
     * Activity keys in the order their windows were added; the last entry is the newest window,
     * which resizeTopView and removeTopWindow act on.
     */
    private final List<String> activityNames = new ArrayList<>();
    /**
     * Maps each key to the activity content view the window was added to, so removeWindow can
     * detach the window later.
     */
    private final Map<String, WeakReference<FrameLayout>> windowRefs = new HashMap<>();
    /**
     * Maps each key to its DragView; every key in activityNames has an entry here, and
     * resizeTopView relies on that when it dereferences the entry without a null check.
     */
    private final Map<String, WeakReference<DragView>> dragViews = new HashMap<>();

    private static FloatingWindowManager instance;

    private FloatingWindowManager() {
        // Singleton
    }

    /**
     * Creates the single instance lazily, using double-checked locking on the class.
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * set window offset after move
     */
    private void setOffset(int offsetX, int offsetY) {
        // Keeps the position the DragView reports for windows created later; windows that are
        // already attached are not moved.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * reset offset x and y
     */
    public void resetOffset() {
        // With both values at zero, the next createDragView places the window at the bottom-right
        // again.
        this.offsetX = 0;
        this.offsetY = 0;
    }


    /**
     * The stored anchor drives the cover, the avatar, the live intent and the uid recorded on
     * close; reset() sets it to null.
     */
    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }


    /**
     * Uses the same toString() key as addToActivity, so it detaches only the window this activity
     * received, and does nothing if it has none.
     */
    public void removeFromActivity(Activity activity) {
        String mapKey = activity.toString();
        removeWindow(mapKey);
    }


    /**
     * SurfaceView创建新的SurfaceHolder，需要重新调用{@link LivePlayer#bindSurface}
     */
    private SurfaceView createSurfaceView(Context parent) {
        // Sized to fill the DragView; tapping anywhere on it opens the live screen through
        // openLiveActivity.
        SurfaceView surfaceView = new SurfaceView(parent);
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.setOnClickListener(v -> onSurfaceClicked(parent, v));
        return surfaceView;
    }

    /**
     * The clicked view is not used; only the context that created the surface matters.
     */
    private void onSurfaceClicked(Context parent, View surfaceView) {
        openLiveActivity(parent);
    }

    /**
     * Does nothing without an anchor or its live info, so the view keeps whatever it already
     * shows.
     */
    private void loadAnchorCover(Context parent, AppCompatImageView bgView) {
        if (anchor != null && anchor.getLive() != null) {
            loadImage(parent, anchor.getLive().getCover(), bgView);
        }
    }

    /**
     * remove windows
     */
    private void removeWindow(String key) {
        // Unknown keys are ignored, so a second call for the same activity has no effect.
        if (activityNames.contains(key)) {
            DragView dragView = null;
            FrameLayout parentView = null;
            // Has to be read before the key is removed from the list at the end.
            boolean isNewest = key.equals(activityNames.get(activityNames.size() - 1));

            if (dragViews.get(key) != null) {
                dragView = dragViews.get(key).get();
            }
            if (windowRefs.get(key) != null) {
                parentView = windowRefs.get(key).get();
            }
            // Either weak ref may already be cleared if its view was collected; the view is then
            // left alone and only the bookkeeping below is dropped.
            if (parentView != null && dragView != null) {
                parentView.removeView(dragView);
            }

            // The surface and root refs track only the newest window, so only removing that window
            // unbinds that surface from the player and drops both refs.
            if (surfaceRef != null && isNewest) {
                SurfaceView surfaceView = surfaceRef.get();
                if (surfaceView != null) {
                    surfaceRef.clear();
                    LivePlayer.getInstance().unbindSurface(surfaceView.getHolder());
                }
            }
            // Once these refs are cleared, showLiveTitle, showPkBoard, showSingleAnchor and hide
            // find no root and do nothing until addToActivity sets new ones.
            if (rootLayoutRef != null && isNewest) {
                FrameLayout view = rootLayoutRef.get();
                if (view != null) {
                    rootLayoutRef.clear();
                }
            }
            // All three collections lose the key together, which keeps them in step.
            dragViews.remove(key);
            windowRefs.remove(key);
            activityNames.remove(key);
        }
    }


    /**
     * Holds the cover, PK avatars and title overlay stacked over the surface inside the DragView.
     */
    private FrameLayout createRootLayout(Context parent) {
        FrameLayout frameLayout = new FrameLayout(parent);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * Full-size cover, shown outside a PK while the player is not rendering.
     */
    private AppCompatImageView createImageView(Context parent) {
        AppCompatImageView bgView = new AppCompatImageView(parent);
        bgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bgView;
    }

    /**
     * Sizes the request to the space inside the 2 px padding. In PK mode two avatars share the
     * width, so a 1080 px screen gives (469 - 4) / 2 = 232 by 347; otherwise it gives 266 by 476.
     */
    private void loadImage(Context parent, String imgUrl, AppCompatImageView imgView) {
        int width = pkActive ? (largeWidth - 4) / 2 : (smallWidth - 4);
        int height = pkActive ? (largeHeight - 4) : (smallHeight - 4);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(parent);
        builder.placeholder(R.drawable.default_cover);
        builder.error(R.drawable.default_cover);
        builder.noCenterCrop();
        builder.size(width, height);
        builder.build().into(imgUrl, imgView);
    }

    /**
     * resize top window view
     */
    private void resizeTopView(int width, int height) {
        // Changes only the newest window's layout params in place and asks for a new layout; older
        // windows keep their current size.
        int size = activityNames.size();
        if (size > 0) {
            DragView dragView = dragViews.get(activityNames.get(size - 1)).get();
            if (dragView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                dragView.requestLayout();
            }
        }
    }

    /**
     * Builds the overlay that addToActivity places at index 2 of the root; bindLiveInfo reads its
     * child order back by index.
     */
    private FrameLayout buildOverlayLayout(Context parent) {
        AppCompatImageView bgView = new AppCompatImageView(parent);
        bgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AppCompatImageView avatarView = new AppCompatImageView(parent);
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
        avatarParams.gravity = Gravity.CENTER;
        // The negative margin moves the centered avatar 20 dp up, while the title's 25 dp top
        // margin moves the title down, so the two sit one above the other.
        avatarParams.topMargin = -DensityUtils.dpToPx(20);
        avatarView.setLayoutParams(avatarParams);

        View shadowView = new View(parent);
        shadowView.setBackgroundResource(R.drawable.bg_shadow_live_info);
        shadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AppCompatTextView titleView = new AppCompatTextView(parent);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleParams.setMargins(2, DensityUtils.dpToPx(25), 2, 2);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(8);
        titleView.setTypeface(null, Typeface.BOLD);


        FrameLayout rotLayout = new FrameLayout(parent);
        rotLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // index:0
        rotLayout.addView(bgView);
        // index:1
        rotLayout.addView(avatarView);
        // index:2
        rotLayout.addView(shadowView);
        // index:3
        rotLayout.addView(titleView);
        return rotLayout;
    }

    /**
     * Switches the newest window to the title overlay: it resizes the window for the current mode,
     * hides the cover and PK layers, shows the overlay and fills it, using the top activity as
     * image context. The resize still applies when the root ref is cleared.
     */
    public void showLiveTitle(String title) {
        if (pkActive) {
            resizeTopView(largeWidth, largeHeight);
        } else {
            resizeTopView(smallWidth, smallHeight);
        }
        if (rootLayoutRef != null) {
            FrameLayout rootLayout = rootLayoutRef.get();
            if (rootLayout != null) {
                rootLayout.setVisibility(View.VISIBLE);
                rootLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                rootLayout.getChildAt(1).setVisibility(View.INVISIBLE);
                FrameLayout overlayLayout = (FrameLayout) rootLayout.getChildAt(2);
                overlayLayout.setVisibility(View.VISIBLE);
                bindLiveInfo(ActivityManager.getInstance().getTop(), overlayLayout, title);
            }
        }
    }

    /**
     * Expects the overlay built by buildOverlayLayout and does nothing without an anchor; unlike
     * loadImage, it sizes the cover to the full inner width even in PK mode.
     */
    private void bindLiveInfo(Context parent, FrameLayout rootLayout, String title) {
        if (anchor != null) {
            AppCompatImageView bgView = (AppCompatImageView) rootLayout.getChildAt(0);
            AppCompatImageView avatarView = (AppCompatImageView) rootLayout.getChildAt(1);
            AppCompatTextView titleView = (AppCompatTextView) rootLayout.getChildAt(3);
            int width = pkActive ? (largeWidth - 4) : (smallWidth - 4);
            int height = pkActive ? (largeHeight - 4) : (smallHeight - 4);
            ImageLoader2.Builder builder = new ImageLoader2.Builder(parent);
            builder.placeholder(R.drawable.default_cover_home);
            builder.error(R.drawable.default_cover_home);
            builder.noCenterCrop();
            builder.size(width, height);
            if (anchor.getLive() != null) {
                builder.build().into(anchor.getLive().getCover(), bgView);
            }

            ImageLoader2.Builder avatarBuilder = new ImageLoader2.Builder(parent);
            avatarBuilder.placeholder(R.drawable.default_icon_home);
            avatarBuilder.error(R.drawable.default_live_cover_home);
            avatarBuilder.noCrossFade();
            avatarBuilder.build().into(anchor.getUserBase().getAvatar(), avatarView);

            titleView.setText(title);
        }
    }

    /**
     * Two equal-weight image views side by side: child 0 takes the own avatar and child 1 the
     * opponent's, as loadPkAvatars reads them.
     */
    private LinearLayoutCompat createPkLayout(Context parent) {
        AppCompatImageView selfView = new AppCompatImageView(parent);
        selfView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        AppCompatImageView otherView = new AppCompatImageView(parent);
        otherView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayoutCompat rootView = new LinearLayoutCompat(parent);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(selfView);
        rootView.addView(otherView);
        return rootView;
    }

    /**
     * Does nothing without an anchor; the anchor list goes out as a sticky event first, so the new
     * screen can still receive it after it starts.
     */
    private void openLiveActivity(Context parent) {
        if (!(anchor == null)) {
            if (anchors != null && !anchors.isEmpty()) {
                EventBus.getDefault().postSticky(anchors);
            }
            parent.startActivity(LivePlayActivity.createLiveIntent(parent, sourceType, anchor, pkActive, pkBoard, true));
        }
    }

    /**
     * Pinned to the top end corner of the DragView, and added to it last so it draws above the
     * surface and the root layers.
     */
    private AppCompatImageView createCloseButton(Activity activity) {
        AppCompatImageView closeButton = new AppCompatImageView(activity);
        closeButton.setImageResource(R.drawable.icon_live_window_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        closeButton.setPadding(12, 12, 12, 12);
        closeButton.setLayoutParams(params);
        closeButton.setOnClickListener(v -> onCloseClicked(activity, v));
        return closeButton;
    }

    /**
     * Sets suppression first so later addToActivity calls attach nothing, then detaches this
     * activity's window and stops the player.
     */
    private void onCloseClicked(Activity activity, View v) {
        suppressed = true;
        removeFromActivity(activity);
        LivePlayer.getInstance().stop();
        // When the live screen is running, only an event is posted and the anchor, the lists and
        // other windows are kept; otherwise the anchor's uid is recorded and reset() clears
        // everything.
        if (ActivityManager.getInstance().isRunning(LivePlayActivity.class.getName())) {
            // 直播间已经打开，直接关闭小窗
            EventBus.getDefault().post(new LiveOpenEvent());
        } else {
            // 直播间未打开，重置小窗口
            if (anchor != null) {
                AnchorViewRecorder.record(anchor.getUserBase().getUid());
            }
            reset();
        }
    }

    /**
     * Attached windows are detached and bookkeeping is cleared. suppressed stays true
     * until set again, and the offset and pkActive are kept.
     */
    public void reset() {
        // removeTopWindow always removes the last key, so the loop ends once every window is
        // detached; it runs newest first, so the bound surface is unbound on the first pass.
        while (!activityNames.isEmpty()) {
            removeTopWindow();
        }
        pkBoard = null;
        anchor = null;
        anchors = null;
        suppressed = true;
        activityNames.clear();
        windowRefs.clear();
        dragViews.clear();
    }


    /**
     * Adds the floating window to the given activity's content view.
     */
    public void addToActivity(Activity activity) {
        // Also skips an activity that already has a window, so repeated calls add just one.
        if (suppressed) return;

        String mapKey = activity.toString();
        if (activityNames.contains(mapKey)) return;

        SurfaceView surfaceView = createSurfaceView(activity);
        // A secure surface is left out of screenshots and non-secure displays; in debug builds, or
        // with the flag disabled, the surface stays capturable.
        if (!AppConfig.isDebug() && FeatureFlags.isEnabled()) {
            surfaceView.setSecure(true);
        }
        FrameLayout rootLayout = createRootLayout(activity);
        AppCompatImageView bgView = createImageView(activity);
        LinearLayoutCompat pkLayout = createPkLayout(activity);
        FrameLayout titleLayout = buildOverlayLayout(activity);
        titleLayout.setVisibility(View.INVISIBLE);
        AppCompatImageView closeButton = createCloseButton(activity);
        DragView dragView = createDragView(activity);

        // The window goes into the activity's android.R.id.content FrameLayout, above the
        // activity's own layout.
        FrameLayout activityRoot = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // The show and hide methods index into this child order; the surface goes first so the
        // root layers and close button draw above it.
        rootLayout.addView(bgView);
        rootLayout.addView(pkLayout);
        rootLayout.addView(titleLayout);
        dragView.addView(surfaceView);
        dragView.addView(rootLayout);
        dragView.addView(closeButton);
        activityRoot.addView(dragView);

        // The refs now point at this window, which makes it the one later show, hide and resize
        // calls change.
        surfaceRef = new WeakReference<>(surfaceView);
        rootLayoutRef = new WeakReference<>(rootLayout);

        dragViews.put(mapKey, new WeakReference<>(dragView));
        windowRefs.put(mapKey, new WeakReference<>(activityRoot));
        activityNames.add(mapKey);

        // 将视频源绑定到SurfaceView上
        LivePlayer.getInstance().bindSurface(surfaceView.getHolder());
        // Picks the visible layer: while the player renders, both placeholders stay hidden and the
        // video shows; otherwise the PK avatars or the anchor cover are loaded.
        if (pkActive) {
            bgView.setVisibility(View.INVISIBLE);
            if (LivePlayer.getInstance().isRendering()) {
                pkLayout.setVisibility(View.INVISIBLE);
            } else {
                pkLayout.setVisibility(View.VISIBLE);
                loadPkAvatars(activity, pkLayout);
            }
        } else {
            pkLayout.setVisibility(View.INVISIBLE);
            if (LivePlayer.getInstance().isRendering()) {
                bgView.setVisibility(View.INVISIBLE);
            } else {
                bgView.setVisibility(View.VISIBLE);
                loadAnchorCover(activity, bgView);
            }
        }
    }

    private DragView createDragView(Context parent) {
        // Uses the large 4:3 size in PK mode and the small 9:16 size otherwise, fixed at creation;
        // later mode changes resize only the newest window.
        int width = pkActive ? largeWidth : smallWidth;
        int height = pkActive ? largeHeight : smallHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        // offsetX和offsetY为0时，为悬浮窗初始化状态，显示在右下角
        if (offsetX == 0 && offsetY == 0) {
            params.gravity = Gravity.BOTTOM | Gravity.END;
            params.setMargins(0, 0, 0, DensityUtils.dpToPx(80));
        } else {
            // A saved offset is applied as left and top margins from the top-start corner; a drag
            // that ends exactly at 0,0 counts as no drag.
            params.gravity = Gravity.TOP | Gravity.START;
            params.setMargins(offsetX, offsetY, 0, 0);
        }

        DragView dragView = new DragView(parent);
        // The white background and 2 px padding form a border around the video, which is why the
        // image sizes subtract 4.
        dragView.setBackgroundColor(Color.WHITE);
        dragView.setElevation(8);
        dragView.setPadding(2, 2, 2, 2);
        dragView.setLayoutParams(params);
        // Positions the DragView reports are stored through setOffset and used for windows created
        // later.
        dragView.setOnLocationListener(this::setOffset);
        return dragView;
    }

    private void loadPkAvatars(Context parent, LinearLayoutCompat pkLayout) {
        // Needs a PkBoard; without one the avatar views stay empty.
        if (pkBoard != null) {
            AppCompatImageView selfView = (AppCompatImageView) pkLayout.getChildAt(0);
            AppCompatImageView otherView = (AppCompatImageView) pkLayout.getChildAt(1);
            loadImage(parent, pkBoard.getSelf().getAvatar(), selfView);
            loadImage(parent, pkBoard.getOpponent().getAvatar(), otherView);
        }
    }


    /**
     * remove the top window view
     */
    public void removeTopWindow() {
        // Does nothing when no window is attached.
        int size = activityNames.size();
        if (size > 0) {
            removeWindow(activityNames.get(size - 1));
        }
    }

    /**
     * hide the window content
     */
    public void hide() {
        // Hides only the root layers of the newest window; its surface and close button stay
        // visible.
        if (rootLayoutRef != null) {
            FrameLayout rootLayout = rootLayoutRef.get();
            if (rootLayout != null) {
                rootLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only stores the board for the live intent and later addToActivity calls; nothing is shown.
     */
    public void setPkBoard(PkBoard pkBoard) {
        this.pkBoard = pkBoard;
    }

    /**
     * Acts only on the first switch into PK mode, so repeat calls while already in PK keep the old
     * board; the placeholders are shown only when the player is not rendering.
     */
    public void showPkBoard(PkBoard pkBoard) {
        if (!pkActive) {
            pkActive = true;
            this.pkBoard = pkBoard;
            resizeTopView(largeWidth, largeHeight);
            if (rootLayoutRef != null) {
                FrameLayout rootLayout = rootLayoutRef.get();
                if (rootLayout != null && !LivePlayer.getInstance().isRendering()) {
                    rootLayout.setVisibility(View.VISIBLE);
                    rootLayout.getChildAt(0).setVisibility(View.INVISIBLE);
                    LinearLayoutCompat pkLayout = (LinearLayoutCompat) rootLayout.getChildAt(1);
                    pkLayout.setVisibility(View.VISIBLE);
                    loadPkAvatars(ActivityManager.getInstance().getTop(), pkLayout);
                }
            }
        }
    }

    /**
     * Changes only the flag; attached windows are not resized.
     */
    public void setPkActive(boolean pkActive) {
        this.pkActive = pkActive;
    }

    /**
     * Always leaves PK mode and shrinks the newest window, showing the anchor cover only while the
     * player is not rendering.
     */
    public void showSingleAnchor() {
        pkActive = false;
        resizeTopView(smallWidth, smallHeight);
        if (rootLayoutRef != null) {
            FrameLayout rootLayout = rootLayoutRef.get();
            if (rootLayout != null && !LivePlayer.getInstance().isRendering()) {
                rootLayout.setVisibility(View.VISIBLE);
                rootLayout.getChildAt(1).setVisibility(View.INVISIBLE);
                AppCompatImageView bgView = (AppCompatImageView) rootLayout.getChildAt(0);
                bgView.setVisibility(View.VISIBLE);
                loadAnchorCover(ActivityManager.getInstance().getTop(), bgView);
            }
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Has to be set to false before addToActivity will attach anything.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setAnchors(List<Anchor> anchors) {
        this.anchors = anchors;
    }
}
