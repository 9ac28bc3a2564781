/*
 * A viewer screen for an anchor's live stream. It plays a pull URL through the shared LivePlayer
 * singleton onto a preview surface, reacts to live-room push messages that arrive over EventBus,
 * and can switch into guest co-hosting, where the viewer joins an RTC channel as a broadcaster
 * with camera capture. Launch goes through createLiveIntent, which can start playback before the
 * activity exists. loadData relies on the anchor read in initView and the views bound in
 * initEvent, and its entry-data result chooses between the finish screen, ticket or password
 * gating, and plain playback. The flags exitRequested, liveFinished, kicked, ticketRequired and
 * guestLive decide in onPause whether playback stops or passes to the floating window, and onStart
 * resumes what was stopped. A handler drives 60-second pay-per-minute charge rounds and 4-second
 * guest status polls.
 */
package com.sm.pl.ui.live.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.im.payload.Onoff;
import com.sm.pl.data.im.payload.PayloadType;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.guestlive.GuestLiveBoard;
import com.sm.pl.data.im.payload.guestlive.GuestLiveHello;
import com.sm.pl.data.im.payload.guestlive.GuestLiveUser;
import com.sm.pl.data.im.payload.live.LiveComplete;
import com.sm.pl.data.im.payload.live.LiveText;
import com.sm.pl.data.im.payload.live.LiveTransform;
import com.sm.pl.data.im.payload.live.LiveUser;
import com.sm.pl.data.im.payload.pk.PkBoard;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.AppConfs;
import com.sm.pl.data.model.GuestList;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.LiveDetail;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveFull;
import com.sm.pl.data.model.LiveSecretState;
import com.sm.pl.data.model.PayPriceMinuteData;
import com.sm.pl.data.model.RtcConfig;
import com.sm.pl.data.model.TicketType;
import com.sm.pl.data.model.UserBase;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.data.model.manager.LiveForbidRecordManager;
import com.sm.pl.data.model.manager.LivePlayerStateLiveData;
import com.sm.pl.data.model.manager.LiveRtcConnectionStateLiveData;
import com.sm.pl.data.model.manager.LiveSlideManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.AppConfsRepo;
import com.sm.pl.effect.BeautyController;
import com.sm.pl.event.AnchorRefreshEvent;
import com.sm.pl.event.CameraFlipEvent;
import com.sm.pl.event.ChargeEvent;
import com.sm.pl.event.FollowEvent;
import com.sm.pl.event.GuestHangupEvent;
import com.sm.pl.event.GuestJoinEvent;
import com.sm.pl.event.HangupConfirmEvent;
import com.sm.pl.event.LiveFinishEvent;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.event.LiveOpenEvent;
import com.sm.pl.event.LiveWelcomeTipsEvent;
import com.sm.pl.event.PlaybackStartedEvent;
import com.sm.pl.event.PubKeyboardEvent;
import com.sm.pl.liveplayer.LivePlayer;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.notification.NotificationHelper;
import com.sm.pl.rtc.ListenerUtil;
import com.sm.pl.rtc.LiveRtcEngine;
import com.sm.pl.rtc.RtcEventListener;
import com.sm.pl.rtc.VideoEncoderPresets;
import com.sm.pl.rtc.capture.VideoCapture;
import com.sm.pl.util.AppConfig;
import com.sm.pl.util.BackgroundExecutor;
import com.sm.pl.util.CameraUtils;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.DialogUtils;
import com.sm.pl.util.FeatureFlags;
import com.sm.pl.util.Logger;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.live.dialog.DiamondInsufficientDialog;
import com.sm.pl.ui.live.dialog.PwdRequireDialog;
import com.sm.pl.ui.live.dialog.TicketRequireDialog;
import com.sm.pl.ui.live.fragment.LiveContainerFragment;
import com.sm.pl.ui.live.fragment.livefinish.UserLiveFinishFragment;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.GuestLiveView;
import com.sm.pl.ui.widget.floatingview.FloatingWindowManager;
import com.sm.pl.vm.GuestLiveViewModel;
import com.sm.pl.vm.LiveViewModel;

import io.agora.rtc.Constants;
import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePlayActivity extends BaseActivity implements RtcEventListener {

    /**
     * Extra keys written by createLiveIntent. initView reads all four; onNewIntent reads only the
     * anchor and the index, so a new intent never changes pkBoard.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_ANCHOR = "anchor";
    private static final String KEY_PK = "pk";
    private static final String TAG = "LivePlayActivity";
    private static final String KEY_PK_BOARD = "pk_board";

    // message 0: pay-per-minute charge, message 1: guest live polling
    private static class ActivityHandler extends Handler {

        /**
         * Held weakly so that queued charge or poll messages do not keep a destroyed activity
         * reachable; handleMessage drops the message once the referent has been collected.
         */
        private WeakReference<LivePlayActivity> activityRef;

        ActivityHandler(LivePlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            LivePlayActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Each case runs a single round, and the round schedules the next message itself:
            // sendHeartbeatDelayed after a successful charge, and the touch callback in
            // pollGuestLiveStatus for polling.
            switch (msg.what) {
                case 1:
                    activity.pollGuestLiveStatus();
                    break;
                case 0:
                    activity.observePayState();
                    break;
            }
        }
    }

    @BindView(R.id.iv_leave)
    AppCompatImageView mLeaveIv;
    @BindView(R.id.sv_preview)
    SurfaceView mPreviewSv;
    @BindView(R.id.fl_root)
    FrameLayout mRootFl;
    @BindView(R.id.iv_cover)
    AppCompatImageView mCoverIv;
    @BindView(R.id.ll_pk_cover)
    LinearLayoutCompat mPkCoverLl;
    @BindView(R.id.iv_self_cover)
    AppCompatImageView mSelfCoverIv;
    @BindView(R.id.iv_opponent_cover)
    AppCompatImageView mOpponentCoverIv;
    private Unbinder butterKnifeUnbinder;
    /**
     * RTC engine for guest co-hosting, created in initRtcEngine. A plain viewer never creates one,
     * so every teardown helper checks it for null first.
     */
    private LiveRtcEngine rtcManager;
    private ActivityHandler uiHandler;
    /**
     * True from an accepted RTC request in handleRtcAccept until exitGuestLive. While it is set,
     * back and leave ask for hangup confirmation, onPause stops playback, and onNewIntent refuses
     * to switch anchors.
     */
    private boolean guestLive;
    /**
     * A pending guest request. While true, the handler polls the status every 4 seconds, and
     * onDestroy or onNewIntent cancel the request on the server.
     */
    private boolean guestJoining;
    /**
     * Selects the shortened PK layout and the pull URL with the _rtc suffix appended.
     */
    private boolean pkMode;
    private Anchor anchor;
    private VideoCapture videoCapture;
    private BeautyController surfaceRenderer;
    private AgoraSurfaceView guestSurfaceView;
    private boolean guestVideoOn;
    /**
     * Own uid from onJoinChannelSuccess, passed as the uid to setupLocalView.
     */
    private int selectedIndex;
    /**
     * Remote uid bound in selectSlot; resetStreams removes this remote view during teardown.
     */
    private int anchorSlot;
    /**
     * Uids seen in the channel, own and remote, mapped to themselves. Its size caps remote binding
     * in selectSlot, and exitGuestLive clears it.
     */
    private HashMap<Integer, Integer> selectedSlots;
    private GuestLiveViewModel guestLiveViewModel;
    private GuestLiveUser guestUser;
    private RtcConfig rtcConfig;
    /**
     * kicked, liveFinished, exitRequested and ticketRequired, together with guestLive, feed the
     * decision in onPause: if any is set, playback stops instead of continuing in the floating
     * window.
     */
    private boolean kicked;
    private boolean liveFinished;
    private boolean exitRequested;
    private boolean ticketRequired;
    /**
     * Set in onPause when playback was stopped, and by LiveOpenEvent. onStart uses it to restart
     * playback and onDestroy uses it to drop the viewing record.
     */
    private boolean rtcPaused;
    private LiveViewModel liveViewModel;
    private LiveContainerFragment containerFragment;
    /**
     * Position of this anchor in anchorList, used to write updated anchor objects back into the
     * list.
     */
    private int liveIndex;
    private PkBoard pkBoard;
    private Live live;
    private ArrayList<Anchor> anchorList;
    private DiamondInsufficientDialog diamondDialog;
    /**
     * Id of the last background notification, taken from the current time so that
     * cancelNotification in onResume removes that notification. It is zero until one has been
     * posted.
     */
    private int notificationId;
    /**
     * First pull URL of the current live, or an empty string when there is none. PK playback
     * appends _rtc to it, and onSecretStateChanged replaces it with the unlocked URL.
     */
    private String pullUrl;
    private SurfaceHolder.Callback surfaceCallback;
    private ConfirmDialog jumpDisabledDialog;

    /**
     * Inflated from a ViewStub on the first guest session and reused by later sessions.
     */
    GuestLiveView guestLiveView;

    /**
     * Non-PK entry from a list position. Playback starts immediately inside createLiveIntent.
     */
    public static Intent createIntent(Context context, int index, Anchor anchor) {
        return createLiveIntent(context, index, anchor, false, null, false);
    }

    /**
     * Single-anchor entry at index 0. When pk is true, the _rtc stream is played.
     */
    public static Intent createViewerIntent(Context context, Anchor anchor, boolean pk) {
        return createLiveIntent(context, 0, anchor, pk, null, false);
    }

    /**
     * Starts playback as a side effect before the intent is returned, unless skipPlay is set, so
     * the stream is already loading while the activity launches. board may be null, and
     * showPkCovers then draws nothing.
     */
    public static Intent createLiveIntent(Context context, int index, Anchor anchor, boolean pk, PkBoard board, boolean skipPlay) {
        setCurrentAnchor(anchor, pk, skipPlay);
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_ANCHOR, anchor);
        intent.putExtra(KEY_PK, pk);
        intent.putExtra(KEY_PK_BOARD, board);
        return intent;
    }

    /**
     * Result of a per-period ticket. When the secret live is now open, the gate is hidden, the
     * unlocked URL plays and the first charge round is scheduled one minute later. Otherwise the
     * viewer leaves, and exitRequested makes onPause stop playback rather than float it.
     */
    private void handlePriceInPeriodTicket(boolean secretOn, String pullUrl) {
        if (secretOn) {
            containerFragment.hideSpecialLayer();
            LivePlayer.getInstance().play(pullUrl);
            sendHeartbeatDelayed();
        } else {
            exitRequested = true;
            finish();
        }
    }

    /**
     * This only warns, and playback continues. Example: 30 jewels against a period price of 50
     * shows the recharge prompt, while 50 against 50 does not, because the test is strictly
     * less-than.
     */
    private void checkBalance(PayPriceMinuteData data) {
        if (data.getAccount().getJewel() < data.getPriceInPeriod()) {
            showUnbalanceConfirm();
        }
    }

    /**
     * Chooses between the PK layout and the full-screen preview. The cover is hidden when
     * LivePlayer is already rendering, which happens when createLiveIntent or onNewIntent started
     * the stream earlier. Then the container fragment is created or refreshed and entry data is
     * requested.
     */
    @Override
    protected void loadData() {
        if (anchor == null) {
            finish();
        } else {
            if (pkMode) {
                showPkPreview();
                // The player is a singleton, so a stream carried over from the floating window may
                // already be drawing; in that case the covers would only hide video.
                if (LivePlayer.getInstance().isRendering()) {
                    mPkCoverLl.setVisibility(View.INVISIBLE);
                } else {
                    showPkCovers();
                }
            } else {
                restorePreviewLayout();
                LivePlayer livePlayer = LivePlayer.getInstance();
                if (livePlayer.isRendering()) {
                    mCoverIv.setVisibility(View.INVISIBLE);
                } else {
                    showCover();
                }
            }
            // Must run before observeRtcAccept, because handleLiveDetail calls into
            // containerFragment for gating and finish screens and needs the field set.
            ensureContainerFragment();
            observeRtcAccept();
        }
    }

    @Override
    protected void initEvent() {
        // Binding has to come first, because setupPreview and adjustPkCoverSize both use the bound
        // views.
        butterKnifeUnbinder = ButterKnife.bind(this);
        setupPreview();
        adjustPkCoverSize();
    }

    /**
     * Non-blocking recharge prompt raised by checkBalance. OK opens the wallet; cancel only
     * dismisses the dialog.
     */
    private void showUnbalanceConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(false);
        dialog.setMessage(getString(R.string.message_recharge));
        dialog.setCancelListener((v) -> dialog.dismissAllowingStateLoss());
        dialog.setOkText(getString(R.string.btn_recharge));
        dialog.setOkListener((v) -> goToWalletFromDialog(dialog, v));
        dialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void goToWalletFromDialog(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        startActivity(new Intent(this, WalletActivity.class));
    }

    @Override
    protected void onResume() {
        // Errors thrown by super.onResume are reported to Crashlytics instead of crashing the
        // screen. Camera capture resumes only during a guest session.
        try {
            super.onResume();
            if (videoCapture != null && guestLive) {
                videoCapture.resume();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // cancel background notification
        cancelNotification();
    }

    /**
     * Decides what happens to playback when the screen goes to the background. It either stops
     * playback, or leaves it running and hands the room state to the floating window so that
     * window can keep showing the stream.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        if (videoCapture != null && guestLive) {
            videoCapture.stop();
        }
        // Any exit reason or an active guest session stops playback. Example: a kicked viewer has
        // kicked set, so rtcPaused is true; the floating window is suppressed and reset, and
        // LivePlayer stops.
        rtcPaused = exitRequested || liveFinished || kicked || ticketRequired || guestLive;
        FloatingWindowManager.getInstance().setSuppressed(rtcPaused);

        if (rtcPaused) {
            LivePlayer.getInstance().stop();
            FloatingWindowManager.getInstance().reset();
        } else {
            // The floating window gets everything it needs to rebuild this room: source index,
            // anchor, list, PK flag and board.
            FloatingWindowManager.getInstance().resetOffset();
            FloatingWindowManager.getInstance().setSourceType(liveIndex);
            FloatingWindowManager.getInstance().setAnchor(anchor);
            FloatingWindowManager.getInstance().setAnchors(anchorList);
            FloatingWindowManager.getInstance().setPkActive(pkMode);
            FloatingWindowManager.getInstance().setPkBoard(pkBoard);
        }
    }

    /**
     * Counterpart to onPause. It restarts playback only if onPause stopped it, the live is not
     * finished and no guest session is running. It uses the _rtc URL in PK mode, then shows the
     * matching cover until a frame renders.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (rtcPaused && !liveFinished && !guestLive) {
            rtcPaused = false;
            LivePlayer livePlayer = LivePlayer.getInstance();
            // Example: in PK mode, a pullUrl of X is replayed as X_rtc, the same stream that
            // handlePkBoard switched to.
            livePlayer.play(pkMode ? pullUrl + "_rtc" : pullUrl);
            if (livePlayer.isRendering()) {
                mCoverIv.setVisibility(View.INVISIBLE);
                mPkCoverLl.setVisibility(View.INVISIBLE);
            } else {
                if (pkMode) {
                    showPkPreview();
                    showPkCovers();
                } else {
                    restorePreviewLayout();
                    showCover();
                }
            }
        }
    }

    /**
     * Message callbacks are removed before the engine is torn down, so no charge or poll round
     * runs against this instance afterwards. The RTC teardown always runs as leave, then remove
     * views, then destroy.
     */
    @Override
    protected void onDestroy() {
        dismissFragments();
        EventBus.getDefault().unregister(this);
        // The slide manager and the player and RTC state holders are singletons that outlive this
        // activity, so they are reset here.
        LiveSlideManager.getInstance().reset();
        LivePlayerStateLiveData.getInstance().reset();
        LiveRtcConnectionStateLiveData.getInstance().reset();
        // Detaches the shared player from this surface, so it no longer draws into a view that is
        // about to go away.
        if (mPreviewSv != null) {
            LivePlayer.getInstance().unbindSurface(mPreviewSv.getHolder());
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        // When playback was stopped in onPause, the anchor is removed from AnchorViewRecorder.
        if (rtcPaused) {
            clearCurrentUserRecord();
        }
        // A pending guest request is cancelled on the server before the engine is released.
        cancelGuestSilently();
        stopRtcEngine();
        resetStreams();
        pauseRtcEngine();
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
        }
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Registers before anything else, because EventBus delivers sticky events (the anchor list
        // and PlaybackStartedEvent) at registration time.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        liveIndex = intent.getIntExtra(KEY_INDEX, 0);
        anchor = intent.getParcelableExtra(KEY_ANCHOR);
        pkMode = intent.getBooleanExtra(KEY_PK, false);
        pkBoard = intent.getParcelableExtra(KEY_PK_BOARD);

        // The floating window still holds the anchor of the previous room, if there was one.
        Anchor a = FloatingWindowManager.getInstance().getAnchor();
        // stop watching previous anchor if have new
        if (a != null && !a.equals(anchor)) {
            AnchorViewRecorder.remove(a.getUserBase().getUid());
        }

        // finish() only schedules the close, so the setup below still runs; loadData then finishes
        // again when it sees the null anchor.
        if (anchor == null) {
            finish();
        } else {
            pullUrl = getPullUrl(anchor.getLive());
        }

        uiHandler = new ActivityHandler(this);
        selectedSlots = new HashMap<>();
        // Scoped to this activity through ViewModelProviders, so both view models survive
        // configuration changes.
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        observeSpecialLiveFlow();

        // Pages loaded later by the slide manager are appended in onAnchorListUpdate while this
        // activity is at least started.
        LiveSlideManager.getInstance().getAnchorLiveData().observe(this, this::onAnchorListUpdate);
    }

    /**
     * Marks the surface secure, which keeps the video out of screenshots and non-secure displays,
     * unless config disables it or the feature flag is off. It then hands the holder to the shared
     * player.
     */
    private void setupPreview() {
        if (!AppConfig.isSecureDisabled() && FeatureFlags.isEnabled()) {
            mPreviewSv.setSecure(true);
        }
        LivePlayer.getInstance().bindSurface(mPreviewSv.getHolder());
    }

    @Override
    public void onFirstLocalVideoFrame() {
        ListenerUtil.attachListener(this);
    }

    /**
     * RTC callbacks can arrive on an engine thread, so view changes are posted to the UI thread.
     */
    @Override
    public void onFirstRemoteVideoFrame() {
        runOnUiThread(this::hideGuestView);
    }

    /**
     * During a guest session, back only opens the hangup dialog on the manual path, which also
     * exits the room. Otherwise normal back runs, and framework exceptions are logged instead of
     * thrown.
     */
    @Override
    public void onBackPressed() {
        if (guestLive) {
            showHangupConfirm(true);
        } else {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_play;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCarmeraSwitchEvent(CameraFlipEvent e) {
        // Camera capture is restarted on a flip only while a guest session is active.
        if (videoCapture != null && guestLive) {
            videoCapture.start();
        }
    }

    @OnClick(R.id.iv_leave)
    public void onLeaveClick(View view) {
        // Debounced through ClickUtils. A guest must confirm the hangup first; a plain viewer
        // exits with exitRequested so onPause stops playback rather than floating it.
        if (!ClickUtils.isRapidClick(view)) {
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_QUIT_ROOM_ANCHOR);
            if (guestLive) {
                showHangupConfirm(true);
            } else {
                exitRequested = true;
                finish();
            }
        }
    }

    /**
     * Receives the list this room was opened from as a sticky event. removeAllStickyEvents
     * consumes it so a later room does not pick it up again, and it also clears every other sticky
     * event, PlaybackStartedEvent included.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnchorList(ArrayList<Anchor> anchors) {
        anchorList = anchors;
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Sticky, so a frame that rendered before registration still hides both covers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoRenderingStartEvent(PlaybackStartedEvent e) {
        mCoverIv.setVisibility(View.INVISIBLE);
        mPkCoverLl.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFollowAnchor(FollowEvent e) {
        // The updated anchor is written back at liveIndex, so sliding back to this room shows the
        // current follow state.
        anchor.getRelation().setFollow(e.isFollow());
        if (anchorList != null) {
            anchorList.set(liveIndex, anchor);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveFinish(LiveFinishEvent e) {
        if (e.isFinished()) {
            exitRequested = true;
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onGuestLiveJoinEvent(GuestJoinEvent e) {
        // Starting a request triggers the first status poll (message 1) at once; withdrawing it
        // stops polling. A null handler leads to an exit instead.
        guestJoining = e.isJoining();
        if (uiHandler == null) {
            exitRequested = true;
            finish();
        } else {
            if (guestJoining) {
                uiHandler.sendEmptyMessage(1);
            } else {
                uiHandler.removeMessages(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupConfirmEvent(HangupConfirmEvent e) {
        // Non-manual hangup: after confirmation the request goes through the view model and the
        // room stays open.
        showHangupConfirm(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(GuestHangupEvent e) {
        // Also reached from onRechargeSuccess, onUserOffline and the post at the end of
        // exitGuestLive. exitGuestLive does nothing when guestLive is already false, so that
        // re-post ends there.
        exitGuestLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(LiveMessageEvent e) {
        // Push messages for other anchors are ignored. Each payload type is cast to its concrete
        // class inside the handler it is routed to.
        PayloadWrapper wrapper = e.getWrapper();
        if (wrapper == null || !isCurrentAnchor(wrapper)) {
            return;
        }
        switch (wrapper.getPayloadType()) {
            case LIVE_STREAMING_COMPLETE:
                handleStreamingComplete(wrapper);
                break;
            case LIVE_KICK:
                handleKick(wrapper);
                break;
            case LIVE_FORBID:
                handleForbid(wrapper);
                break;
            case LIVE_RTC_ACCEPT:
                handleRtcAccept(wrapper);
                break;
            case LIVE_RTC_BOARD:
                handleRtcBoard(wrapper);
                break;
            case LIVE_RTC_HANGUP:
                // rtc finished
                exitGuestLive();
                break;
            case LIVE_PK_BOARD:
            // Board and begin share one path: both carry a PkBoard, and either switches into PK
            // mode if it is not already on.
            case LIVE_PK_BEGIN:
                handlePkBoard(wrapper);
                break;
            case LIVE_PK_END:
                handlePkEnd();
                break;
            case LIVE_ADMIN:
                handleLiveAdmin(wrapper);
                break;
            case LIVE_TRANSFORM:
                handleLiveTransform(wrapper);
                break;
            default:
                break;
        }
    }

    /**
     * Compares by anchor uid, and is false while no anchor is known.
     */
    private boolean isCurrentAnchor(PayloadWrapper wrapper) {
        return anchor != null && wrapper.getAnchorUid() == anchor.getUserBase().getUid();
    }

    /**
     * Result of the confirmed non-manual hangup. Success leaves guest mode locally; failure shows
     * the server message and keeps the session.
     */
    private void handleGuestResult(ApiResult result) {
        if (result.isSuccess()) {
            exitGuestLive();
        } else {
            ToastUtils.show(this, result.getMessage());
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Posted when the user leaves through home or a similar action. showBackgroundNotification
        // only shows it when the app is no longer in the foreground.
        showBackgroundNotification();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid) {
        // Once the guest is in the channel, the pull stream stops, and the anchor's video comes
        // through the remote view bound in selectSlot.
        LivePlayer.getInstance().stop();
        runOnUiThread(() -> onSlotChanged(uid));
    }

    private void observeRtcAccept() {
        // Requests entry data for the current live id, and handleLiveDetail decides between
        // playing, gating and the finish screen. It is called again after a live id transform.
        liveViewModel.entryLive(getCurrentLiveId()).observe(this, this::handleLiveDetail);
    }

    private void observeSpecialLiveFlow() {
        // Unlock results posted to the view model's secret state are handled in
        // onSecretStateChanged.
        liveViewModel.getSecretState().observe(this, this::onSecretStateChanged);
    }

    private long getCurrentLiveId() {
        return anchor.getLive().getLiveId();
    }

    /**
     * Stores own uid in selectedSlots, which counts toward the limit of two in selectSlot, and
     * stops sliding to other rooms during the session.
     */
    private void onSlotChanged(int uid) {
        selectedIndex = uid;
        selectedSlots.put(uid, uid);
        containerFragment.disableSlide();
    }

    /**
     * An accept that carries a user starts guest mode: the server hello is sent, the guest layout
     * appears, and the renderer and engine are built from the background executor. An accept
     * without a user only stops request polling.
     */
    private void handleRtcAccept(PayloadWrapper wrapper) {
        GuestLiveHello payload = (GuestLiveHello) wrapper.getPayload();
        guestUser = payload.getUser();
        if (guestUser == null) {
            uiHandler.removeMessages(1);
        } else {
            guestLive = true;
            guestJoining = false;
            observeGuestEntry();
            showGuestLiveView();
            scheduleSurfaceInit();
        }
    }

    private void handleRtcBoard(PayloadWrapper wrapper) {
        GuestLiveBoard payload = (GuestLiveBoard) wrapper.getPayload();
        List<GuestLiveUser> users = payload.getUsers();
        // An empty or missing board means the co-host session is over. Otherwise the first listed
        // user becomes the guest when none is known yet.
        if (users == null || users.isEmpty()) {
            exitGuestLive();
        } else if (guestLive && guestUser == null) {
            guestUser = users.get(0);
        }
    }

    /**
     * BeautyController setup runs off the main thread, and initSurfaceRenderer then returns to the
     * UI thread. This fixes the order as renderer, then engine, then layout, then join.
     */
    private void scheduleSurfaceInit() {
        BackgroundExecutor executor = BackgroundExecutor.getInstance();
        executor.execute(this::initSurfaceRenderer);
    }

    /**
     * One pay-per-minute charge round, triggered by handler message 0. A successful result
     * schedules the next round, so rounds repeat every 60 seconds until a failure occurs or the
     * handler is cleared.
     */
    private void observePayState() {
        liveViewModel.enterTimeChargeLive(getCurrentLiveId()).observe(this, this::onPayResult);
    }

    private void onPayResult(ApiResult result) {
        switch (result.getCode()) {
            case S_OK:
                dismissLoading();
                // A successful round only warns when the balance would not cover the next period,
                // then reschedules.
                PayPriceMinuteData data = (PayPriceMinuteData) result.getData();
                checkBalance(data);
                sendHeartbeatDelayed();
                break;
            // Not enough diamonds: a guest simply leaves. A viewer loses playback and gets the
            // diamond dialog, whose buttons lead back to the ticket or to the wallet.
            case F_BALANCE:
                if (guestLive) {
                    exitRequested = true;
                    finish();
                } else {
                    LivePlayer.getInstance().stop();
                    showDiamondDialog();
                }
                break;
            // Any other code stops playback and shows the server message.
            default:
                LivePlayer.getInstance().stop();
                showMessageThenDismiss(result.getMessage(), false, true);
                break;
        }
    }

    /**
     * Cancel button of the diamond dialog. It offers the ticket again, preferring the one-time
     * price over the per-period price, using the live loaded in handleLiveDetail.
     */
    private void onTicketPayClick(View button) {
        diamondDialog.dismissAllowingStateLoss();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_CANCEL);
        if (live.priceOn()) {
            showTicketDialog(live, TicketType.PRICE);
        } else if (live.priceInPeriodOn()) {
            showTicketDialog(live, TicketType.PRICE_IN_PERIOD);
        }
    }

    /**
     * Opens the wallet. onRechargeEvent reopens the ticket dialog when a successful ChargeEvent
     * that needs a ticket arrives.
     */
    private void onRechargeClick(View button) {
        diamondDialog.dismissAllowingStateLoss();
        startActivity(WalletActivity.createIntent(this, true));
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.PRIVATE_ROOM_UNBALANCE_RECHARGE);
    }

    /**
     * The posted GuestHangupEvent goes through onHangupEvent into exitGuestLive.
     */
    private void onRechargeSuccess() {
        EventBus.getDefault().post(new GuestHangupEvent());
        if (!isFinishing()) {
            ToastUtils.show(this, R.string.message_recharge_success);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRechargeEvent(ChargeEvent event) {
        // recharge succeeded, check ticket dialog again
        if (event.isNeedTicket() && event.isSuccess()) {
            // live stays null until entry data has loaded, so nothing is shown before that point.
            if (live != null) {
                if (live.priceOn()) {
                    showTicketDialog(live, TicketType.PRICE);
                } else if (live.priceInPeriodOn()) {
                    showTicketDialog(live, TicketType.PRICE_IN_PERIOD);
                }
            }
        }
    }

    /**
     * Observer for slide-manager pages. It does nothing until the sticky list has arrived in
     * onAnchorList, and it refreshes the container's covers after appending.
     */
    private void onAnchorListUpdate(List anchors) {
        // append anchors loaded by the slide manager
        if (anchorList != null && anchors != null) {
            removeRecentAnchors(anchorList, anchors);
            anchorList.addAll(anchors);
            if (containerFragment != null) {
                containerFragment.updateCovers();
            }
        }
    }

    private void removeRecentAnchors(List<? extends Anchor> anchors, List<? extends Anchor> newAnchors) {
        // drop new anchors that are already among the last 30 of the list
        int size = anchors.size();
        // Lists shorter than 30 skip the check. Example: with 45 anchors the window covers indices
        // 15 to 44, and a new page entry equal to one of those is removed from newAnchors in
        // place; an anchor found only at index 3 is appended again.
        if (size >= 30) {
            List<? extends Anchor> recent = anchors.subList(size - 30, size);
            Iterator<? extends Anchor> iterator = newAnchors.iterator();
            while (iterator.hasNext()) {
                if (recent.contains(iterator.next())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Every board updates pkBoard. Only the first one switches to PK: the _rtc stream, the
     * shortened preview, and the two covers until a frame renders.
     */
    private void handlePkBoard(PayloadWrapper wrapper) {
        pkBoard = (PkBoard) wrapper.getPayload();
        if (!pkMode) {
            pkMode = true;
            LivePlayer.getInstance().play(pullUrl + "_rtc");
            showPkPreview();
            if (LivePlayer.getInstance().isRendering()) {
                mPkCoverLl.setVisibility(View.INVISIBLE);
            } else {
                showPkCovers();
            }
        }
    }

    /**
     * Back to the plain stream and the full-screen preview; restorePreviewLayout also hides the PK
     * covers.
     */
    private void handlePkEnd() {
        pkMode = false;
        LivePlayer.getInstance().play(pullUrl);
        restorePreviewLayout();
    }

    private void handleKick(PayloadWrapper wrapper) {
        // Only an "on" kick exits. kicked makes onPause stop playback and skip the floating
        // window.
        if (((Onoff) wrapper.getPayload()).isOn()) {
            kicked = true;
            exitRequested = true;
            ToastUtils.show(this, R.string.kick_message);
            finish();
        }
    }

    private void handleForbid(PayloadWrapper wrapper) {
        // Saves the current user id together with the live id in LiveForbidRecordManager.
        if (((Onoff) wrapper.getPayload()).isOn()) {
            ToastUtils.show(this, R.string.message_live_forbid);
            long uid = UserManager.getInstance().getUser().getUid();
            new LiveForbidRecordManager().save(uid, getCurrentLiveId());
        }
    }

    /**
     * The anchor continued under a new live id. The id is updated on both live and anchor, written
     * back to the list and the container, announced with AnchorRefreshEvent, and entry data is
     * requested again for the new id.
     */
    private void handleLiveTransform(PayloadWrapper wrapper) {
        if (isDestroyed()) {
            return;
        }
        long lid = ((LiveTransform) wrapper.getPayload()).getLid();
        // already switch to new lid
        if (getCurrentLiveId() == lid) {
            return;
        }

        AnchorViewRecorder.remove(anchor.getUserBase().getUid());
        AnchorViewRecorder.record(anchor.getUserBase().getUid());

        live.setLiveId(lid);
        anchor.getLive().setLiveId(lid);
        if (anchorList != null && !anchorList.isEmpty()) {
            anchorList.set(liveIndex, anchor);
        }
        AnchorRefreshEvent event = new AnchorRefreshEvent(anchor);
        EventBus.getDefault().post(event);
        containerFragment.updateAnchor(liveIndex, anchor);

        observeRtcAccept();
    }

    private void handleLiveAdmin(PayloadWrapper wrapper) {
        if (((Onoff) wrapper.getPayload()).isOn()) {
            ToastUtils.show(this, R.string.message_live_admin);
        }
    }

    /**
     * On success, the entry data is stored in the view model before any branch, so fragments
     * reading it see the current room.
     */
    private void handleLiveDetail(ApiResult result) {
        if (result.isSuccess()) {
            LiveEntryData data = (LiveEntryData) result.getData();
            rtcConfig = data.getRtcConfig();
            LiveFull liveFull = data.getLiveFull();
            live = liveFull.getLive();
            LiveDetail detail = liveFull.getLiveDetail();
            // update entry data in view model
            liveViewModel.setEntryData(data);
            // A stop time above zero means the live has already ended: playback stops and
            // showLiveFinish takes over.
            if (detail.getStopTime() > 0) {
                liveFinished = true;
                LivePlayer.getInstance().stop();
                showLiveFinish(live, detail);
            } else {
                sendWelcomeMessage();
                // For a secret live, a missing ticket gates the viewer. ticketRequired then makes
                // onPause stop playback rather than float it.
                if (live.secretOn()) {
                    if (data.getTicket() == null) {
                        // blocked
                        showCover();
                        ticketRequired = true;
                        LivePlayer.getInstance().stop();
                        handleSecretLive(live);
                    } else {
                        // non blocked
                        pullUrl = getPullUrl(live);
                        LivePlayer.getInstance().play(pullUrl);
                    }
                } else {
                    // In PK mode the _rtc stream is already playing from the launch path or from
                    // handlePkBoard, so it is not replaced with the plain URL.
                    if (!pkMode) {
                        LivePlayer.getInstance().play(pullUrl);
                    }
                }
            }
        } else {
            // Entry failed: the server message stays up for two seconds before the close. Both
            // flags make onPause stop playback.
            liveFinished = true;
            exitRequested = true;
            LivePlayer.getInstance().stop();
            ToastUtils.showLong(this, result.getMessage());
            uiHandler.postDelayed(this::finish, 2000);
        }
    }

    /**
     * Gate priority is one-time price, then per-period price, then passphrase. A secret live with
     * none of these shows no dialog.
     */
    private void handleSecretLive(Live live) {
        if (live.priceOn()) {
            showTicketDialog(live, TicketType.PRICE);
        } else if (live.priceInPeriodOn()) {
            showTicketDialog(live, TicketType.PRICE_IN_PERIOD);
        } else if (live.passphraseOn()) {
            showPasswordDialog(live.getLiveId());
        }
    }

    private void showTicketDialog(Live l, TicketType t) {
        if (l == null || t == null) {
            return;
        }
        TicketRequireDialog dialog = TicketRequireDialog.newInstance(t, l, anchor.getUserBase().getUid());
        containerFragment.showSpecialFragment(dialog);
    }

    private void showPasswordDialog(long liveId) {
        PwdRequireDialog dialog = PwdRequireDialog.newInstance(liveId, anchor.getUserBase().getUid());
        containerFragment.showSpecialFragment(dialog);
    }

    private void showDiamondDialog() {
        // Built once with its listeners. The isAdded check keeps repeated F_BALANCE results from
        // stacking copies.
        if (diamondDialog == null) {
            diamondDialog = new DiamondInsufficientDialog();
            diamondDialog.setCancelListener(this::onTicketPayClick);
            diamondDialog.setRechargeListener(this::onRechargeClick);
        }
        if (!diamondDialog.isAdded()) {
            diamondDialog.show(getSupportFragmentManager(), "diamondInsufficientDialog");
        }
    }

    /**
     * If the container can slide, trySlide is called instead of showing a summary. Otherwise a
     * LiveComplete summary is built from the anchor and the entry data, the same payload type a
     * streaming-complete push carries.
     */
    private void showLiveFinish(Live live, LiveDetail detail) {
        mLeaveIv.setVisibility(View.INVISIBLE);
        dismissFragments();
        clearCurrentUserRecord();

        if (containerFragment.isSlideEnabled()) {
            containerFragment.trySlide();
        } else {
            LiveUser liveUser = new LiveUser();
            UserBase userBase = anchor.getUserBase();
            liveUser.setUid(userBase.getUid());
            liveUser.setShortId(userBase.getShortId());
            liveUser.setName(userBase.getName());
            liveUser.setAvatar(userBase.getAvatar());
            LiveComplete payload = new LiveComplete();
            payload.setUser(liveUser);
            payload.setAudienceCount(live.getAudienceCount());
            payload.setDiamondCount(live.getDiamondSum());
            payload.setFollowCount(detail.getNewFansCount());
            payload.setStartTime(detail.getStartTime());
            payload.setStopTime(detail.getStopTime());
            payload.setCover(live.getCover());
            UserLiveFinishFragment fragment = UserLiveFinishFragment.newInstance(payload);
            containerFragment.showSpecialFragment(fragment);
        }
    }

    private void observeGuestEntry() {
        // Sends the guest hello for the accepted request; only failures reach the user, as a
        // toast.
        guestLiveViewModel.guestHello2(getCurrentLiveId()).observe(this, this::handleGuestFailure);
    }

    private void handleGuestFailure(ApiResult result) {
        if (!result.isSuccess()) {
            ToastUtils.show(this, result.getMessage());
        }
    }

    /**
     * Same flow as handlePriceInPeriodTicket, but no charge rounds are started.
     */
    private void handlePriceTicket(boolean secretOn, String pullUrl) {
        if (secretOn) {
            containerFragment.hideSpecialLayer();
            LivePlayer.getInstance().play(pullUrl);
        } else {
            exitRequested = true;
            finish();
        }
    }

    /**
     * Same as handlePriceTicket, for the passphrase gate.
     */
    private void handlePassphraseTicket(boolean secretOn, String pullUrl) {
        if (secretOn) {
            containerFragment.hideSpecialLayer();
            LivePlayer.getInstance().play(pullUrl);
        } else {
            exitRequested = true;
            finish();
        }
    }

    /**
     * Example: once onSlotChanged has stored own uid (size 1), the anchor's join raises the size
     * to 2 and binds its video; a third uid then finds size 2 and is ignored.
     */
    private void selectSlot(int slot) {
        // at most two remote slots
        if (selectedSlots.size() < 2) {
            anchorSlot = slot;
            selectedSlots.put(slot, slot);
            bindAnchorSurface();
        }
    }

    /**
     * Reads anchorSlot, so selectSlot must set it before calling this.
     */
    private void bindAnchorSurface() {
        if (rtcManager != null) {
            // bind the anchor's remote video to a new renderer view
            SurfaceView rendererView = rtcManager.createRendererView(this);
            guestLiveView.setAnchorSurfaceView(rendererView);
            rtcManager.setupRemoteView(anchorSlot, rendererView);
        }
    }

    /**
     * Builds a local system text and posts it as a LiveWelcomeTipsEvent. When no welcome is
     * configured, it falls back to the built-in hint with an empty i18n key.
     */
    private void sendWelcomeMessage() {
        AppConfsRepo confsRepo = new AppConfsRepo();
        AppConfs.LiveWelcome welcome = confsRepo.getConfs().getLiveWelcome();
        LiveText text = new LiveText();
        PayloadWrapper<LiveText> wrapper = new PayloadWrapper<>();
        wrapper.setPayloadType(PayloadType.LIVE_SYS_TEXT);
        wrapper.setTime(System.currentTimeMillis());
        wrapper.setPayload(text);
        if (welcome == null) {
            text.setText(getString(R.string.hint_live_play));
            text.setTextI18n("");
        } else {
            text.setText(welcome.getMessage());
            text.setTextI18n(welcome.getI18nKey());
        }
        EventBus.getDefault().post(new LiveWelcomeTipsEvent(wrapper));
    }

    private void observeGuestState() {
        // Hangup request whose result goes to handleGuestResult; used only by the confirmed
        // non-manual hangup.
        guestLiveViewModel.guestHangup2(getCurrentLiveId()).observe(this, this::handleGuestResult);
    }

    /**
     * Hides the pull-stream cover and preview, inflates the guest layout once, and shows the live
     * cover in it until onFirstRemoteVideoFrame calls hide on the view.
     */
    private void showGuestLiveView() {
        mCoverIv.setVisibility(View.INVISIBLE);
        mPreviewSv.setVisibility(View.INVISIBLE);
        if (guestLiveView == null) {
            ViewStub stub = findViewById(R.id.vs_guest);
            guestLiveView = (GuestLiveView) stub.inflate();
        }
        guestLiveView.prepare();
        guestLiveView.setVisibility(View.VISIBLE);
        guestLiveView.setCover(getCoverUrl());
    }

    private void cancelGuestSilently() {
        // cancel a pending guest request
        if (guestJoining) {
            // Fire-and-forget: the result is only logged, because this runs during teardown or
            // room switching.
            guestLiveViewModel.cancelSilently2(getCurrentLiveId()).enqueue(new ApiCallback<ApiResult<GuestList>>() {
                @Override
                public void onFailed(String err) {
                    Logger.e(TAG, "cancelSilently failed");
                }

                @Override
                public void onSucceed(ApiResult<GuestList> obj) {
                    Logger.i(TAG, "cancelSilently succeed");
                }
            });
        }
    }

    /**
     * Acts only while guestLive is set. It leaves the channel before restarting the pull stream,
     * then releases views and the engine, lets the container update its slide state, and restores
     * the full-screen preview.
     */
    private void exitGuestLive() {
        if (guestLive) {
            guestLive = false;
            // Stops the 4-second status polling, which would otherwise keep calling this method.
            uiHandler.removeMessages(1);
            guestUser = null;
            selectedSlots.clear();

            stopRtcEngine();
            // restore play
            LivePlayer.getInstance().play(pullUrl);
            resetStreams();
            pauseRtcEngine();

            containerFragment.updateSlideState();

            // remove guest layout
            restorePreviewLayout();
            // Notifies other subscribers. The copy delivered to onHangupEvent finds guestLive
            // already false and returns.
            EventBus.getDefault().post(new GuestHangupEvent());
        }
    }

    private void stopRtcEngine() {
        if (rtcManager != null) {
            rtcManager.leaveChannel();
        }
    }

    private void resetStreams() {
        // remove guest video
        if (rtcManager != null) {
            rtcManager.removeLocalView();
            rtcManager.removeRemoteView(anchorSlot);
            rtcManager.stopPreview();
        }
        if (videoCapture != null) {
            videoCapture.stop();
        }
    }

    /**
     * Destroys the engine. Every call site runs it after stopRtcEngine and resetStreams.
     */
    private void pauseRtcEngine() {
        if (rtcManager != null) {
            rtcManager.destroy();
        }
    }

    /**
     * Schedules the next pay-per-minute round (message 0) 60,000 ms later. It does nothing once
     * onDestroy has cleared the handler.
     */
    private void sendHeartbeatDelayed() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(0, 60 * 1000L);
        }
    }

    private void hideGuestView() {
        guestLiveView.hide();
    }

    /**
     * Runs on the background executor. The BeautyController is bound to the current camera id and
     * loads its saved settings before the engine is built on the UI thread.
     */
    private void initSurfaceRenderer() {
        int cameraId = CameraUtils.getCameraId();
        surfaceRenderer = new BeautyController(getApplicationContext(), cameraId);
        surfaceRenderer.setIntensity(1);
        surfaceRenderer.loadSavedConfig();
        runOnUiThread(this::startGuestVideo);
    }

    private void startGuestVideo() {
        // The guest user's video flag decides whether local video is enabled and published or
        // disabled and muted.
        boolean videoAvailable = guestUser.video();
        initRtcEngine(videoAvailable);
        layoutGuestVideo();
    }

    /**
     * After a failure, or any code other than F_NOT_FOUND, the next poll is scheduled 4 s later.
     * F_NOT_FOUND ends guest mode. Callbacks check uiHandler and isDestroyed because they can
     * arrive after onDestroy.
     */
    private void pollGuestLiveStatus() {
        guestLiveViewModel.touch2(getCurrentLiveId()).enqueue(new ApiCallback<ApiResult>() {
            @Override
            public void onFailed(String err) {
                Logger.i(TAG, "guest live touch");
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessageDelayed(1, 4000);
                }
            }

            @Override
            public void onSucceed(ApiResult obj) {
                if (obj.getCode() == ResultCode.F_NOT_FOUND) {
                    Logger.i(TAG, "guest live ended");
                    if (isDestroyed()) {
                        return;
                    }
                    exitGuestLive();
                } else {
                    Logger.i(TAG, "guest live touch");
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessageDelayed(1, 4000);
                    }
                }
            }
        });
    }

    /**
     * With video on, a local texture surface sharing the capture's EGL context is created and
     * bound as the local renderer. With video off, only the preview starts. The join follows 500
     * ms after this setup.
     */
    private void layoutGuestVideo() {
        if (rtcManager == null || uiHandler == null) {
            return;
        }
        if (guestVideoOn) {
            initGuestSurface();
            guestLiveView.setGuestSurfaceView(guestSurfaceView);
            rtcManager.setLocalVideoRenderer(guestSurfaceView);
            rtcManager.setupLocalView(selectedIndex, guestSurfaceView);
        }
        rtcManager.startPreview();
        guestLiveView.setGuestVisible(guestVideoOn);
        rtcManager.enableLocalVideo(guestVideoOn);
        rtcManager.muteLocalVideo(!guestVideoOn);
        uiHandler.postDelayed(this::joinRtcChannel, 500);
    }

    private void joinRtcChannel() {
        long uid = UserManager.getInstance().getUser().getUid();
        // Token, channel and username come from the entry data. The user id is cast to int because
        // joinChannel takes an int uid.
        rtcManager.joinChannel(rtcConfig.getToken(), rtcConfig.getChannel(), (int) uid, rtcConfig.getUsername());
    }

    /**
     * Needs videoCapture, whose EGL context it shares; initRtcEngine creates the capture before
     * layoutGuestVideo calls this. The Z-order settings keep this surface above the other video
     * surfaces.
     */
    private void initGuestSurface() {
        guestSurfaceView = new AgoraSurfaceView(this);
        guestSurfaceView.init(videoCapture.getEglContext());
        guestSurfaceView.setBufferType(MediaIO.BufferType.TEXTURE);
        guestSurfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
        guestSurfaceView.setZOrderOnTop(true);
        guestSurfaceView.setZOrderMediaOverlay(true);
        guestSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * Order: engine and profile, then encoder and video, then the capture, then the shared surface
     * callback, then the capture as the external video source.
     */
    private void initRtcEngine(boolean video) {
        guestVideoOn = video;
        rtcManager = new LiveRtcEngine(this, rtcConfig.getAppId(), this);
        // live broadcasting profile
        rtcManager.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // role: guest broadcasting
        rtcManager.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // The TINY_CONFIG preset from VideoEncoderPresets sets the encoder configuration for the
        // guest's outgoing video.
        VideoEncoderConfiguration config = VideoEncoderPresets.TINY_CONFIG;
        rtcManager.setVideoEncoderConfig(config);
        rtcManager.enableVideo();

        // The capture is created once and kept across guest sessions; a later session restarts it
        // when getStatus() returns 0.
        VideoCapture capture = videoCapture;
        if (capture == null) {
            capture = createVideoCapture();
            videoCapture = capture;
        } else if (capture.getStatus() == 0) {
            capture.start();
        }
        // Created once and added to every guest surface built in initGuestSurface.
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceRenderer.onPause();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceRenderer.onResume();
                }
            };
        }
        rtcManager.setVideoSource(capture);
    }

    /**
     * hangupManually true (back or leave) exits the room after confirmation; false
     * (HangupConfirmEvent) only ends the guest session.
     */
    private void showHangupConfirm(boolean hangupManually) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.text_hangup_confirm));
        dialog.setCancelListener((v) -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener((v) -> handleHangupConfirm(dialog, hangupManually, v));
        dialog.show(getSupportFragmentManager(), "hangupConfirmDialog");
    }

    /**
     * The manual path sends the hangup without waiting and finishes immediately. exitRequested
     * makes onPause stop playback.
     */
    private void handleHangupConfirm(ConfirmDialog dialog, boolean hangupManually, View view) {
        dialog.dismissAllowingStateLoss();
        if (hangupManually) {
            exitRequested = true;
            hangupGuestLive();
            finish();
        } else {
            observeGuestState();
        }
    }

    private void hangupGuestLive() {
        guestLiveViewModel.guestHangupSilently2(getCurrentLiveId()).enqueue(new ApiCallback<ApiResult<GuestList>>() {
            @Override
            public void onFailed(String err) {
                Logger.e(TAG, "guest hangup failed");
            }

            @Override
            public void onSucceed(ApiResult<GuestList> obj) {
                Logger.i(TAG, "guest hangup succeed");
            }
        });
    }

    /**
     * ticketRequired follows the unlock state, and pullUrl takes the URL from the state before the
     * dispatch, so a later onStart replays the unlocked stream. A ticket type outside the three
     * cases does nothing further.
     */
    private void onSecretStateChanged(LiveSecretState state) {
        boolean secretOn = state.on();
        ticketRequired = !secretOn;
        pullUrl = state.getUrl();

        TicketType type = state.getTicketType();
        switch (type) {
            case PRICE:
                handlePriceTicket(secretOn, pullUrl);
                break;
            case PASSPHASE:
                handlePassphraseTicket(secretOn, pullUrl);
                break;
            case PRICE_IN_PERIOD:
                handlePriceInPeriodTicket(secretOn, pullUrl);
                break;
        }
    }

    /**
     * Example: an anchor named Moonlight appears as Moon... in the title, while names of four
     * characters or fewer are used whole. The intent targets this activity by component with
     * launcher flags, so tapping brings the existing task forward.
     */
    private void showBackgroundNotification() {
        if (anchor == null) {
            return;
        }
        ActivityManager manager = ActivityManager.getInstance();
        if (!manager.appForeground()) {
            String name = anchor.getUserBase().getName();
            int length = name.length();
            if (length > 4) {
                name = name.substring(0, 4) + "...";
            }
            String title = String.format(getString(R.string.message_return_follow_live), name);
            String text = getString(R.string.text_return_live);
            // Current time in milliseconds truncated to int. It also serves as the request code,
            // and cancelNotification uses the same value.
            notificationId = (int) System.currentTimeMillis();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(this);
            builder.withTitle(title);
            builder.withText(text);
            builder.withIntent(intent);
            builder.withRequestCode(notificationId);
            NotificationHelper.showNotification(builder);
        }
    }

    private void cancelNotification() {
        NotificationHelper.cancelNotification(this, notificationId);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setLightStatusBar(this);
    }

    /**
     * A remote user leaving the channel ends the guest session through onHangupEvent.
     */
    @Override
    public void onUserOffline() {
        runOnUiThread(() -> EventBus.getDefault().post(new GuestHangupEvent()));
    }

    /**
     * Remote joins are bound through selectSlot on the UI thread.
     */
    @Override
    public void onUserJoined(int uid) {
        runOnUiThread(() -> selectSlot(uid));
    }

    public ArrayList<Anchor> getAnchorList() {
        return anchorList;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /**
     * Reuses this activity for another room. A missing anchor or the same live id is ignored, and
     * a guest cannot switch and gets a dialog instead. Otherwise all per-room state is reset, the
     * new anchor's stream starts, and loadData runs as on first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Anchor newAnchor = intent.getParcelableExtra(KEY_ANCHOR);
        if (newAnchor == null) {
            return;
        }
        if (anchor != null && anchor.getLive().getLiveId() == newAnchor.getLive().getLiveId()) {
            return;
        }
        // Only a jump from inside the container keeps the current slide list; every other entry
        // drops it.
        boolean fromContainer = intent.getBooleanExtra("jump_from_container", false);
        if (!fromContainer) {
            // reset old anchor list
            if (anchorList != null) {
                anchorList = null;
            }
        }

        if (guestLive) {
            showJumpDisabledDialog();
        } else {
            mLeaveIv.setVisibility(View.VISIBLE);
            // Pending charge and poll messages and delayed finishes belong to the old room and are
            // removed.
            uiHandler.removeCallbacksAndMessages(null);
            cancelGuestSilently();
            dismissFragments();
            clearCurrentUserRecord();
            LivePlayer.getInstance().stop();

            // reset configurations
            pkMode = false;
            guestVideoOn = false;
            guestLive = false;
            guestJoining = false;
            ticketRequired = false;
            liveFinished = false;
            kicked = false;

            anchor = newAnchor;
            liveIndex = intent.getIntExtra(KEY_INDEX, 0);
            pullUrl = getPullUrl(anchor.getLive());

            // Plays the new anchor's plain URL; PK mode starts off and is switched on again only
            // by a PK push.
            switchAnchor(anchor);
            loadData();
        }
    }

    private void clearCurrentUserRecord() {
        if (anchor != null) {
            AnchorViewRecorder.remove(anchor.getUserBase().getUid());
        }
    }

    /**
     * Returns the first URL, or an empty string for a null or empty list.
     */
    private static String getPullUrl(Live live) {
        List<String> urls = live.getPullUrls();
        return urls != null && !urls.isEmpty() ? urls.get(0) : "";
    }

    private static void switchAnchor(Anchor anchor) {
        setCurrentAnchor(anchor, false, false);
    }

    /**
     * Static so createLiveIntent can start playback before the activity exists. It stops the
     * player only when the floating window holds a different live, then plays the first URL, with
     * _rtc appended for PK.
     */
    private static void setCurrentAnchor(Anchor anchor, boolean rtcUrl, boolean skipPlay) {
        if (anchor == null) {
            return;
        }
        if (!skipPlay) {
            Live live = anchor.getLive();
            Anchor a = FloatingWindowManager.getInstance().getAnchor();
            if (a != null && !live.equals(a.getLive())) {
                // stop playing
                LivePlayer.getInstance().stop();
            }
            String pullUrl = getPullUrl(live);
            LivePlayer.getInstance().play(rtcUrl ? pullUrl + "_rtc" : pullUrl);
        }
    }

    private void dismissFragments() {
        FragmentManager manager = getSupportFragmentManager();
        DialogUtils.dismissAll(manager);
    }

    /**
     * Full-screen live cover, shown until the first frame arrives; the virtual_door drawable
     * appears while loading and on error.
     */
    private void showCover() {
        mCoverIv.setVisibility(View.VISIBLE);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
        builder.placeholder(R.drawable.virtual_door);
        builder.error(R.drawable.virtual_door);
        builder.noCenterCrop();
        ImageLoader2 loader = builder.build();
        loader.into(getCoverUrl(), mCoverIv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPubKeyboardEvent(PubKeyboardEvent evt) {
        // Hides the leave button while the keyboard is shown.
        mLeaveIv.setVisibility(evt.isShown() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. It marks playback as
     * stopped, so onStart replays it and onDestroy drops the viewing record.
     */
    @Subscribe
    public void onCloseLiveFloatingEvent(LiveOpenEvent evt) {
        rtcPaused = true;
    }

    private void showJumpDisabledDialog() {
        // Built once; the isAdded check prevents a second copy when several jumps arrive during a
        // guest session.
        if (jumpDisabledDialog == null) {
            jumpDisabledDialog = ConfirmDialog.newInstance(true);
            jumpDisabledDialog.setCancelVisible(false);
            jumpDisabledDialog.setMessage(getString(R.string.jump_disabled_message));
            jumpDisabledDialog.setOkListener(this::dismissJumpDialog);
        }
        if (!jumpDisabledDialog.isAdded()) {
            jumpDisabledDialog.show(getSupportFragmentManager(), "jumpDisabledDialog");
        }
    }

    private void dismissJumpDialog(View v) {
        jumpDisabledDialog.dismissAllowingStateLoss();
    }

    /**
     * The first call adds the fragment. Later calls from onNewIntent reuse it, clearing any gate
     * or finish overlay and pointing it at the new anchor.
     */
    private void ensureContainerFragment() {
        if (containerFragment == null) {
            containerFragment = LiveContainerFragment.newInstance(liveIndex, anchor);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fl_container, containerFragment);
            transaction.commit();
        } else {
            containerFragment.hideSpecialLayer();
            containerFragment.updateAnchor(liveIndex, anchor);
        }
    }

    private String getCoverUrl() {
        return anchor.getLive().getCover();
    }

    /**
     * Undoes both the PK and the guest layouts: background, PK covers, guest view, and the preview
     * back to full screen.
     */
    private void restorePreviewLayout() {
        // restore background
        mRootFl.setBackgroundResource(0);
        mPkCoverLl.setVisibility(View.INVISIBLE);
        if (guestLiveView != null) {
            guestLiveView.setVisibility(View.INVISIBLE);
            guestLiveView.clear();
        }
        // reset guest view
        guestSurfaceView = null;
        // restore preview size
        ViewGroup.LayoutParams rawParams = mPreviewSv.getLayoutParams();
        FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) rawParams;
        lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lps.topMargin = 0;
        mPreviewSv.requestLayout();
        mPreviewSv.setVisibility(View.VISIBLE);
    }

    private VideoCapture createVideoCapture() {
        // Capture at 640 by 480. Each frame passes through the beauty renderer when one exists;
        // otherwise it passes unchanged with its original size.
        VideoCapture vc = new VideoCapture(this, 640, 480);
        VideoCapture.Listener listener = new VideoCapture.Listener() {
            @Override
            public void onCaptureStart() {
            }

            @Override
            public int onFrame(int size, byte[] data, int width, int height) {
                return surfaceRenderer != null ? surfaceRenderer.processFrame(data, size, width, height) : size;
            }

            @Override
            public void onCaptureStop() {
            }

            @Override
            public void onSizeChanged(int width, int height) {
                // Expects surfaceRenderer to be set. initSurfaceRenderer creates it before
                // initRtcEngine creates the capture.
                surfaceRenderer.setSize(width, height);
            }
        };
        vc.setListener(listener);

        return vc;
    }

    /**
     * PK layout: the preview takes three quarters of the screen height below a 114 dp top margin.
     * Example: on a screen 2400 px tall, the surface is 2400 * 3 / 4 = 1800 px high.
     */
    private void showPkPreview() {
        mRootFl.setBackgroundResource(R.drawable.bg_pk_live_play);
        mCoverIv.setVisibility(View.INVISIBLE);
        mPreviewSv.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams rawParams = mPreviewSv.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rawParams;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getScreenHeight(this) * 3 / 4;
        params.topMargin = DensityUtils.dpToPx(114);
        mPreviewSv.requestLayout();
    }

    /**
     * Sized to match the PK preview height. This runs once, from initEvent.
     */
    private void adjustPkCoverSize() {
        ViewGroup.LayoutParams params = mPkCoverLl.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getScreenHeight(this) * 3 / 4;
        mPkCoverLl.requestLayout();
    }

    private void showPkCovers() {
        // Nothing is shown until a board is known, for example after a PK launch without a board
        // extra.
        if (pkBoard == null) {
            return;
        }
        mPkCoverLl.setVisibility(View.VISIBLE);
        loadCover(pkBoard.getSelf().getCover(), mSelfCoverIv);
        loadCover(pkBoard.getOpponent().getCover(), mOpponentCoverIv);
    }

    private void loadCover(String cover, AppCompatImageView iv) {
        ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
        builder.noCenterCrop();
        builder.placeholder(R.drawable.virtual_door);
        builder.error(R.drawable.virtual_door);
        ImageLoader2 loader = builder.build();
        loader.into(cover, iv);
    }

    /**
     * Playback always stops. A quiet completion ends there with no UI change. Otherwise the room
     * is closed out: guest RTC is torn down and the summary from the push payload is shown.
     */
    private void handleStreamingComplete(PayloadWrapper wrapper) {
        LivePlayer.getInstance().stop();
        LiveComplete payload = (LiveComplete) wrapper.getPayload();
        if (!payload.quiet()) {
            liveFinished = true;
            mLeaveIv.setVisibility(View.INVISIBLE);
            dismissFragments();
            clearCurrentUserRecord();
            stopRtcEngine();
            resetStreams();
            pauseRtcEngine();
            UserLiveFinishFragment fragment = UserLiveFinishFragment.newInstance(payload);
            containerFragment.showSpecialFragment(fragment);
        }
    }
}
