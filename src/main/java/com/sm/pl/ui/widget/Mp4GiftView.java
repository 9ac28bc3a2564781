/*
 * Plays a queue of MP4 gift animations with transparency, one after another, inside this layout.
 * addUrl appends a URL and starts playback when nothing is playing. playCurrent uses a cached file
 * under the effect path or downloads it first, and playFile hands the file to an alpha player that
 * initPlayer creates lazily. A finished animation, a failed download or an invalid file moves
 * playNext on, and after the last entry stop hides the view and empties the queue.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.en.download.DownloadListener;
import com.en.download.manager.DownloadManager;
import com.en.download.util.DownloadPathUtils;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.util.BackgroundExecutor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.controller.IPlayerController;
import com.ss.ugc.android.alpha_player.controller.PlayerController;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.Configuration;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Mp4GiftView extends FrameLayout {

    private final Context     context;
    private final List<String> urls;
    /**
     * Position in urls of the entry now playing; earlier entries stay in the list until stop or
     * releasePlayer clears it.
     */
    private       int          index;
    /**
     * True from the first addUrl until stop or releasePlayer, and while true new URLs are only
     * queued.
     */
    private boolean               playing;
    private IPlayerController player;
    private LifecycleOwner lifecycleOwner;

    public Mp4GiftView(@NonNull Context context) {
        this(context, null);
    }

    public Mp4GiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mp4GiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        urls = new ArrayList<>();
    }

    private void playCurrent() {
        String url = urls.get(index);
        String dir = CachePaths.getEffectPath();
        String fPath = DownloadPathUtils.INSTANCE.getFilePath(url, dir, false);
        File file = new File(fPath);
        // An empty path or a file not yet on disk starts a download into the same directory, and
        // the callbacks move back to the main thread before they touch the player.
        if (TextUtils.isEmpty(fPath) || !file.exists()) {
            DownloadManager.Companion.getInstance().download(url, dir, new DownloadListener() {
                @Override
                public void onComplete(@NonNull String url, @Nullable Uri fileUri, @Nullable String filePath) {
                    BackgroundExecutor.getInstance().runOnMainThread(() -> handleDownloaded(file));
                }

                @Override
                public void onProgress(@NonNull String url, long total, long current) {

                }

                @Override
                public void onFailure(@NonNull String url, @Nullable String errorMessage) {
                    BackgroundExecutor.getInstance().runOnMainThread(() -> skipToNext());
                }

                private void handleDownloaded(File file) {
                    if (lifecycleOwner == null) {
                        playNext();
                        return;
                    }
                    Lifecycle.State state = lifecycleOwner.getLifecycle().getCurrentState();
                    // The downloaded file plays only while the owner's lifecycle is not destroyed.
                    if (state != Lifecycle.State.DESTROYED) {
                        playFile(file);
                    }
                }

                private void skipToNext() {
                    playNext();
                }
            });
        } else {
            playFile(file);
        }
    }

    private void initPlayer() {
        Configuration builder = new Configuration(context, lifecycleOwner);
        builder.setAlphaVideoViewType(AlphaVideoViewType.GL_SURFACE_VIEW);
        player = PlayerController.Companion.get(builder, new DefaultSystemPlayer());
        player.attachAlphaView(this);
        // startAction shows the view when playback begins, and endAction advances the queue, so
        // each finished animation starts the next one.
        player.setPlayerAction(new IPlayerAction() {
            @Override
            public void startAction() {
                setVisibility(VISIBLE);
            }

            @Override
            public void endAction() {
                playNext();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, @NonNull ScaleType scaleType) {

            }
        });
    }

    private void playNext() {
        // Example: with three URLs at index 1, index becomes 2 and that entry plays; at index 2
        // the queue is used up and stop resets everything.
        if (index < urls.size() - 1) {
            index++;
            playCurrent();
        } else {
            stop();
        }
    }

    private void playFile(File file) {
        DataSource info = new DataSource();
        // The player gets a directory ending in a slash plus a bare file name, used for both
        // orientations; a source that fails isValid is skipped.
        info.baseDir = file.getParent() + "/";
        String name = file.getName();
        info.setPortraitPath(name, 2);
        info.setLandscapePath(name, 2);
        if (info.isValid()) {
            if (player == null) {
                initPlayer();
            }
            player.start(info);
        } else {
            playNext();
        }
    }

    public void releasePlayer() {
        // Unlike stop, this resets the queue only when a player exists and leaves the visibility
        // as it is.
        if (player != null) {
            index = 0;
            playing = false;
            urls.clear();
            player.detachAlphaView(this);
            player.release();
            player = null;
        }
    }

    public void stop() {
        setVisibility(INVISIBLE);
        index = 0;
        playing = false;
        urls.clear();
        if (player != null) {
            player.detachAlphaView(this);
            player.release();
            player = null;
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void addUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        urls.add(url);
        if (!playing) {
            playing = true;
            // Example: on an idle view with an empty list, the first URL gets index 0 and plays at
            // once; a second URL added during playback is only appended, and playNext reaches it
            // when the first ends.
            index = urls.size() - 1;
            playCurrent();
        }
    }
}
