/*
 * Keeps one process-wide Aliyun player that plays a live stream URL, draws onto whichever
 * SurfaceHolder is bound, and publishes play state. play prepares the source with autoplay. An
 * error marks PLAY_FAIL and, 3 s later through the handler's message 0, calls retry, which raises
 * the count and reloads the same URL. The first rendered frame resets the retry state, hides the
 * floating window, marks PLAY_SUCCESS and posts PlaybackStartedEvent. stop and release clear the
 * URL and pending retries, and release also drops the instance so getInstance builds a new player.
 */
package com.sm.pl.liveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.sm.pl.PearApplication;
import com.sm.pl.data.model.LivePlayerState;
import com.sm.pl.data.model.manager.LivePlayerStateLiveData;
import com.sm.pl.event.PlaybackStartedEvent;
import com.sm.pl.util.Logger;
import com.sm.pl.ui.widget.floatingview.FloatingWindowManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class LivePlayer implements IPlayer.OnRenderingStartListener, IPlayer.OnErrorListener, IPlayer.OnVideoSizeChangedListener, IPlayer.OnLoadingStatusListener {

    private static LivePlayer instance;
    private AliPlayer player;
    private PlayerHandler handler;
    private int retryCount;
    private String currentUrl;
    private boolean forceReload;
    private boolean rendering;
    private WeakReference<VideoSizeListener> listener;
    private SurfaceHolder surfaceHolder;

    /**
     * Follows the bound surface's lifecycle, attaching the player to each newly created surface
     * and redrawing it when the surface's size or format changes.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (player != null) player.redraw();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (player != null) player.setDisplay(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Detaches only when the destroyed surface is the one last created, so an old surface
            // dying after a new one was attached doesn't blank the new display.
            if (player != null && holder == surfaceHolder) player.setDisplay(null);
        }
    };

    private LivePlayer(Context context) {
        handler = new PlayerHandler(this);

        player = AliPlayerFactory.createAliPlayer(context);
        player.enableLog(false);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        player.setOnRenderingStartListener(this);
        player.setOnLoadingStatusListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
    }

    /**
     * Lazily creates the player with the application context, so the singleton holds no activity.
     */
    public static LivePlayer getInstance() {
        if (instance == null) {
            synchronized (LivePlayer.class) {
                if (instance == null) {
                    instance = new LivePlayer(PearApplication.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        LivePlayerStateLiveData.getInstance().setState(LivePlayerState.PLAY_FAIL);
        // Schedule a delayed retry unless the retries are used up
        if (retryCount > 10) return;
        // Message 0 is the only message used; handleMessage turns it into retry.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onLoadingBegin() {
        Logger.log("LivePlayer", "onLoadingBegin");
    }

    @Override
    public void onLoadingEnd() {
        Logger.log("LivePlayer", "onLoadingEnd");
    }

    @Override
    public void onLoadingProgress(int i, float v) {
        Logger.log("LivePlayer", String.format("onLoadingProgress, progress: %d", i));
    }

    private void retry() {
        // The count is raised before reloading, so the next onError sees it against the limit.
        retryCount++;
        reload();
    }

    @Override
    public void onRenderingStart() {
        // Clearing forceReload makes later play calls with the same URL no-ops again.
        forceReload = false;
        retryCount = 0;
        rendering = true;
        FloatingWindowManager.getInstance().hide();
        LivePlayerStateLiveData.getInstance().setState(LivePlayerState.PLAY_SUCCESS);
        EventBus.getDefault().post(new PlaybackStartedEvent());
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (listener != null && listener.get() != null) {
            listener.get().onVideoSizeChanged(width, height);
        }
    }

    public void unbindSurface(SurfaceHolder holder) {
        holder.removeCallback(surfaceCallback);
    }

    public boolean isRendering() {
        return rendering;
    }

    public void reload() {
        // forceReload lets play pass its same-URL check; after stop currentUrl is null, so play
        // returns at its empty check.
        forceReload = true;
        play(currentUrl);
    }

    public void bindSurface(SurfaceHolder holder) {
        holder.addCallback(surfaceCallback);
    }

    public void stop() {
        currentUrl = null;
        rendering = false;
        forceReload = false;
        retryCount = 0;
        // Drops a pending retry so it can't fire after stop.
        handler.removeMessages(0);
        player.stop();
        LivePlayerStateLiveData.getInstance().setState(LivePlayerState.PLAY_SUCCESS);
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) return;
        // Example: play("a") while "a" is current and no reload is pending does nothing; reload
        // sets forceReload so "a" is prepared again.
        if (TextUtils.equals(currentUrl, url) && !forceReload) return;
        // A new URL cancels retries meant for the old one and restarts the count, while a forced
        // reload of the same URL keeps the count so the limit in onError still holds.
        if (!TextUtils.equals(currentUrl, url)) {
            handler.removeMessages(0);
            retryCount = 0;
        }
        // Stays false until onRenderingStart reports the first frame of this source.
        rendering = false;
        currentUrl = url;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        player.setDataSource(urlSource);
        player.setAutoPlay(true);
        player.prepare();
    }

    public void release() {
        currentUrl = null;
        rendering = false;
        forceReload = false;
        retryCount = 0;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        surfaceHolder = null;
        player.release();
        player = null;
        // Clearing the singleton makes the next getInstance build a fresh player.
        instance = null;
        LivePlayerStateLiveData.getInstance().setState(LivePlayerState.PLAY_SUCCESS);
    }

    private static class PlayerHandler extends Handler {

        /**
         * Weak reference so a queued delayed message doesn't keep the player alive.
         */
        private final WeakReference<LivePlayer> owner;

        PlayerHandler(LivePlayer livePlayer) {
            this.owner = new WeakReference<>(livePlayer);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LivePlayer livePlayer = owner.get();
            if (livePlayer == null) return;
            livePlayer.retry();
        }
    }

    public interface VideoSizeListener {

        void onVideoSizeChanged(int width, int height);
    }
}
