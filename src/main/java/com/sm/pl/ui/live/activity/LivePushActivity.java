/*
 * Runs the host side of a live broadcast: a push manager (rtcEngine) previews on mPreviewSv and
 * starts pushing once live-on data arrives, and a separate RTC engine (liveEngine) with its own
 * video capturer takes over when a PK session or a guest connection begins. Beauty setup runs on a
 * background thread, which then creates the push manager on the UI thread, so beautyManager and
 * rtcEngine can both be null early on. Input comes from EventBus events, IM payloads filtered to
 * this anchor's uid, RTC callbacks and LiveData observers. The main-thread MessageHandler drives
 * the countdown, the repeating PK status poll and the repeating face check. Ending a PK or guest
 * session leaves the channel, destroys liveEngine, restores the preview views and builds a new
 * push manager that resumes pushing after a one-second wait; stopLiveAndRelease tears everything
 * down.
 */
package com.sm.pl.ui.live.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.faceunity.entity.Filter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.im.payload.PayloadWrapper;
import com.sm.pl.data.im.payload.guestlive.GuestLiveBoard;
import com.sm.pl.data.im.payload.guestlive.GuestLiveHello;
import com.sm.pl.data.im.payload.guestlive.GuestLiveUser;
import com.sm.pl.data.im.payload.live.LiveComplete;
import com.sm.pl.data.im.payload.live.LiveUser;
import com.sm.pl.data.im.payload.pk.PkBoard;
import com.sm.pl.data.im.payload.pk.PkUser;
import com.sm.pl.data.model.Live;
import com.sm.pl.data.model.LiveDetail;
import com.sm.pl.data.model.LiveEntryData;
import com.sm.pl.data.model.LiveFull;
import com.sm.pl.data.model.LiveOnData;
import com.sm.pl.data.model.LivePrepare;
import com.sm.pl.data.model.LivePushState;
import com.sm.pl.data.model.RtcConfig;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.data.model.manager.LivePushStateLiveData;
import com.sm.pl.data.model.manager.LiveRtcConnectionStateLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.BeautyRepo;
import com.sm.pl.data.repository.LocationRepo;
import com.sm.pl.effect.BeautyController;
import com.sm.pl.effect.BeautyParam;
import com.sm.pl.event.CameraFlipEvent;
import com.sm.pl.event.CarmeraMirrorEvent;
import com.sm.pl.event.HangupConfirmEvent;
import com.sm.pl.event.HangupEvent;
import com.sm.pl.event.LiveFinishEvent;
import com.sm.pl.event.LiveMessageEvent;
import com.sm.pl.event.LiveTransformEvent;
import com.sm.pl.event.PubKeyboardEvent;
import com.sm.pl.event.PusherInitEvent;
import com.sm.pl.event.QuitPkEvent;
import com.sm.pl.event.RtcConfigEvent;
import com.sm.pl.livepush.LivePushManager;
import com.sm.pl.net.api.ApiCallback;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.notification.NotificationHelper;
import com.sm.pl.notification.NotificationHelper.NotificationBuilder;
import com.sm.pl.rtc.ListenerUtil;
import com.sm.pl.rtc.LiveRtcEngine;
import com.sm.pl.rtc.RtcEventListener;
import com.sm.pl.rtc.VideoEncoderPresets;
import com.sm.pl.rtc.capture.VideoCapturer;
import com.sm.pl.service.lbs.LocationInfo;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.live.fragment.LiveContainerFragment;
import com.sm.pl.ui.live.fragment.LiveSettingFragment;
import com.sm.pl.ui.live.fragment.livefinish.HostLiveFinishFragment;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.GuestLiveView;
import com.sm.pl.ui.widget.PkView;
import com.sm.pl.util.BackgroundExecutor;
import com.sm.pl.util.CameraUtils;
import com.sm.pl.util.FragmentUtils;
import com.sm.pl.util.Logger;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.AnchorViewModel;
import com.sm.pl.vm.BeautyViewModel;
import com.sm.pl.vm.FilterViewModel;
import com.sm.pl.vm.GuestLiveViewModel;
import com.sm.pl.vm.LiveViewModel;
import com.sm.pl.vm.PkViewModel;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import beauty.engine.FaceUnityEngine;

/**
 * 主播直播界面
 *
 */
public class LivePushActivity extends BaseActivity implements RtcEventListener, SensorEventListener,
        FaceUnityEngine.EventListener, FaceUnityEngine.StatusListener {

    private static final String TAG = "LivePushActivity";
    /**
     * Static flags that any code can read without an instance. initView resets both to false,
     * onLiveOn sets isLiving, and the two end paths set isLiveEnded, which then blocks IM
     * handling, sensor registration in onResume and PK polling.
     */
    public static boolean isLiving, isLiveEnded;
    /**
     * Extra key shared by createIntent, which writes the LivePrepare, and initView, which reads it
     * back.
     */
    private static final String LIVE_PREPARE = "live_prepare_data";
    @BindView(R.id.effect_des_tv)
    AppCompatTextView mEffectDesTv;
    @BindView(R.id.face_tip_tv)
    AppCompatTextView mFaceTipTv;
    @BindView(R.id.countdown_tv)
    AppCompatTextView mCountdownTv;
    @BindView(R.id.live_off_iv)
    AppCompatImageView mLiveOffIv;
    /**
     * Decremented once per second by updateCountdown; starting from 3 it shows 3, 2, 1 and then
     * hides. It is never reset, so the countdown runs once per activity instance.
     */
    private int countdownSeconds = 3;
    @BindView(R.id.preview_sv)
    SurfaceView mPreviewSv;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Assigned on a background thread by initVideoCapture, so it stays null for a while after
     * initView; the LiveData handlers and the sensor handler check it before use.
     */
    @Nullable
    private BeautyController beautyManager;
    /**
     * Solo push manager bound to mPreviewSv. It is destroyed and set to null when a PK invite is
     * accepted or a guest says hello, and initRtcEngine recreates it when those sessions end.
     */
    private LivePushManager rtcEngine;
    /**
     * pushStreamUrl comes from live-on data or a transform event and is used for the solo push and
     * for guest sessions; rtcPushStreamUrl comes from live-on data and is used only in PK mode.
     */
    private String pushStreamUrl, rtcPushStreamUrl;
    /**
     * isPking and isGuestConnected decide which engine handles camera events and join callbacks;
     * isFaceVisible is set from the SEI value in onPkStateChanged and sent by
     * checkFaceRecognition.
     */
    private boolean isPking, isGuestConnected, isFaceVisible;
    /**
     * rtcConfig arrives with an RtcConfigEvent and drives the PK channel; liveRtcConfig comes from
     * the live entry data and drives the guest channel.
     */
    private RtcConfig rtcConfig, liveRtcConfig;
    /**
     * Maps uid to itself and holds the local uid as well as remote ones, because
     * onJoinChannelSuccess adds the local uid. It is passed to the transcoding setup and cleared
     * whenever a session or the live ends.
     */
    private HashMap<Integer, Integer> remoteUids;
    private ConfirmDialog hangupDialog;
    /**
     * Set to null in onDestroy; the PK poll and the countdown check for null so late callbacks
     * stop rescheduling.
     */
    private MessageHandler messageHandler;
    /**
     * RTC engine that exists only during a PK or guest session; startPushEngine creates it and
     * destroyLiveEngine or stopLiveAndRelease destroys it and sets it to null.
     */
    private LiveRtcEngine liveEngine;
    /**
     * localUid is set when the channel is joined, remoteUid is the most recently accepted remote
     * user, and notificationId is the request code of the last background notification (0 until
     * one is shown).
     */
    private int localUid, remoteUid, notificationId;
    private PkViewModel pkViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private AnchorViewModel anchorViewModel;
    private GuestLiveUser guestUser;
    private LiveViewModel liveViewModel;
    private LiveEntryData liveEntryData;
    private Unbinder unbinder;
    /**
     * Both session views start null and are inflated from ViewStubs on first use, then reused for
     * later sessions.
     */
    GuestLiveView guestLiveView;
    PkView pkView;
    /**
     * Built once in startPushEngine and attached to every surface created by createSurfaceView, so
     * startPushEngine has to run before any createSurfaceView call.
     */
    private SurfaceHolder.Callback surfaceCallback;
    private LivePrepare livePrepare;
    private LiveContainerFragment liveContainerFragment;
    /**
     * selfSurfaceView renders the local feed in PK mode and localSurfaceView renders it in guest
     * mode; resetPreviewViews clears both references.
     */
    private AgoraSurfaceView selfSurfaceView, localSurfaceView;
    /**
     * Camera source for liveEngine. startPushEngine creates it on first need and it lives until
     * onDestroy releases it; each frame passes through beautyManager.
     */
    private VideoCapturer videoCapturer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_push;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTransparent(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Registration is undone inside stopLiveAndRelease, which runs both when the live ends and
        // in onDestroy.
        EventBus.getDefault().register(this);
        livePrepare = getIntent().getParcelableExtra(LIVE_PREPARE);
        // finish() only schedules the activity to close, so the rest of initView still runs;
        // createRtcEngine returns early when livePrepare is null.
        if (livePrepare == null) {
            finish();
        }
        // Starts the background beauty setup, which in turn creates the push manager on the UI
        // thread once beautyManager exists.
        initBeauty();
        isLiving = false;
        isLiveEnded = false;
        remoteUids = new HashMap<>();
        messageHandler = new MessageHandler(this);
        BeautyViewModel viewModel = ViewModelProviders.of(this).get(BeautyViewModel.class);
        // The three beauty observers and the filter observer all ignore updates until
        // beautyManager has been created.
        viewModel.getToggleLiveData().observe(this, this::onBeautyToggled);
        viewModel.getStateLiveData().observe(this, this::applyBeautyState);
        viewModel.getParamLiveData().observe(this, this::applyBeautyParam);
        FilterViewModel filterViewModel = ViewModelProviders.of(this).get(FilterViewModel.class);
        filterViewModel.getSelectedFilterLiveData().observe(this, this::applyFilter);
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveViewModel.getOnData().observe(this, this::onLiveOn);
        // Both singletons outlive the activity, so onDestroy resets them before releasing
        // everything else.
        LivePushStateLiveData.getInstance().observe(this, this::onPushStateChanged);
        LiveRtcConnectionStateLiveData.getInstance().observe(this, this::onConnectionStateChanged);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        // @BindView fields stay null until this bind, so any view access has to happen after
        // initEvent.
        unbinder = ButterKnife.bind(this);
        showSettingFragment();
    }

    private void initBeauty() {
        // Runs initVideoCapture off the main thread; the beauty controller construction and config
        // load happen there.
        BackgroundExecutor.getInstance().execute(this::initVideoCapture);
    }

    /**
     * Holds the activity weakly so delayed messages still queued after destruction do nothing
     * instead of keeping the activity alive. what 1 runs the countdown, 2 the PK status poll and 3
     * the face check.
     */
    private static class MessageHandler extends Handler {

        private WeakReference<LivePushActivity> activityRef;

        MessageHandler(LivePushActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePushActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.updateCountdown();
                    break;
                case 2:
                    activity.requestPkStatus();
                    break;
                case 3:
                    activity.checkFaceRecognition();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requires videoCapturer to share its surface context and surfaceCallback to be non-null, both
     * set up by startPushEngine; the view renders 2D texture buffers.
     */
    private AgoraSurfaceView createSurfaceView() {
        AgoraSurfaceView surfaceView = new AgoraSurfaceView(this);
        surfaceView.init(videoCapturer.getSurfaceContext());
        surfaceView.setBufferType(MediaIO.BufferType.TEXTURE);
        surfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
        surfaceView.getHolder().addCallback(surfaceCallback);
        return surfaceView;
    }

    /**
     * Capture is requested at 640x480. Each frame goes to beautyManager.processFrame and its
     * return value goes back to the capturer, and size changes are forwarded so the beauty
     * pipeline knows the frame dimensions.
     */
    private VideoCapturer createVideoCapturer() {
        int w = 640;
        int h = 480;

        VideoCapturer videoCapturer = new VideoCapturer(this, w, h);
        videoCapturer.setCallback(new VideoCapturer.CapturerListener() {
            @Override
            public int onFrame(int format, byte[] data, int width, int height) {
                return beautyManager.processFrame(data, format, width, height);
            }

            @Override
            public void onSizeChanged(int width, int height) {
                beautyManager.setSize(width, height);
            }

            @Override
            public void onStarted() {
                Logger.info(TAG, "onCapturerStarted");
            }

            @Override
            public void onStopped() {
                Logger.info(TAG, "onCapturerStopped");
            }
        });
        return videoCapturer;
    }

    /**
     * Shows a notification only when the app is in the background and a live has been entered. The
     * intent targets this activity by package name plus local class name, and the request code is
     * the current millis cast to int, which keeps only the low 32 bits.
     */
    private void showBackgroundNotification() {
        if (ActivityManager.getInstance().appForeground() || liveEntryData == null) {
            return;
        }
        String userName = UserManager.getInstance().getUser().getName();
        String title = String.format(getString(R.string.live_notify_title), userName);
        String content = getString(R.string.live_notify_content);
        notificationId = (int) System.currentTimeMillis();
        Intent backHomeIntent = new Intent(Intent.ACTION_MAIN);
        backHomeIntent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        backHomeIntent.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));
        backHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        NotificationBuilder builder = new NotificationBuilder(this);
        builder.withTitle(title);
        builder.withText(content);
        builder.withIntent(backHomeIntent);
        builder.withRequestCode(notificationId);
        NotificationHelper.showNotification(builder);
    }

    /**
     * Cancels the notification whose id was stored by the last showBackgroundNotification; before
     * any was shown the id is 0.
     */
    private void cancelNotification() {
        NotificationHelper.cancelNotification(this, notificationId);
    }

    /**
     * Resets the shared LiveData singletons, then stopLiveAndRelease stops sensors, handler
     * messages, both engines and the EventBus registration, then releases the capturer and beauty
     * controller, and finally unbinds views before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        LivePushStateLiveData.getInstance().reset();
        LiveRtcConnectionStateLiveData.getInstance().reset();
        stopLiveAndRelease();
        if (videoCapturer != null) {
            videoCapturer.release();
        }
        messageHandler = null;
        if (beautyManager != null) {
            beautyManager.release();
        }
        FragmentUtils.clearFragments(getSupportFragmentManager());
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the live has ended the accelerometer is no longer needed for beauty orientation, so
        // it is not re-registered.
        if (!isLiveEnded) {
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (rtcEngine != null) {
            rtcEngine.resume();
        }
        // The capturer is resumed and paused here only in PK mode, not during a guest session.
        if (videoCapturer != null && isPking) {
            videoCapturer.resume();
        }
        // Removes any notification that onUserLeaveHint showed while the activity was in the
        // background.
        cancelNotification();
    }

    @Override
    protected void onPause() {
        // An exception from super.onPause is recorded to Crashlytics instead of propagating, so
        // the push manager and capturer below are still paused and the sensor is still
        // unregistered.
        try {
            super.onPause();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (rtcEngine != null) {
            rtcEngine.pause();
        }
        if (videoCapturer != null && isPking) {
            videoCapturer.pause();
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through a user action such as Home posts the "still live" notification when the
        // app has gone to the background.
        showBackgroundNotification();
    }

    @Override
    public void onBackPressed() {
        // While a live is in progress and not ended, Back opens the hangup dialog instead of
        // closing the activity.
        if (liveEntryData != null && !isLiveEnded) {
            showHangupDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shown by onPushStateChanged after a failed reconnect: the OK button retries the push
     * connection and the cancel button closes the activity.
     */
    private void showLeaveConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.pk_leave_confirm));
        confirmDialog.setOkText(getString(R.string.pk_end));
        confirmDialog.setCancelText(getString(R.string.pk_continue));
        confirmDialog.setOkListener(view -> onCancelPkConfirmed(confirmDialog, view));
        confirmDialog.setCancelListener(view -> onExitConfirmed(confirmDialog, view));
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void onCancelPkConfirmed(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
        if (rtcEngine != null) {
            rtcEngine.reconnectPush();
        }
    }

    private void onExitConfirmed(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
        finish();
    }

    @Override
    public void onFirstLocalVideoFrame() {
        // The first locally rendered frame is the point at which this activity is attached through
        // ListenerUtil.
        ListenerUtil.attachListener(this);
    }

    /**
     * Records the local uid and adds it to remoteUids, so the map size counts this user too. In PK
     * mode the small transcoding layout is applied and the push goes to rtcPushStreamUrl; in guest
     * mode the large layout is applied and the push goes to pushStreamUrl.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid) {
        localUid = uid;
        remoteUids.put(uid, uid);
        if (isPking) {
            syncPkRemoteUids();
            stopPushEngine();
        } else if (isGuestConnected) {
            updateRemoteUids();
            publishPushStream();
        }
    }

    @Override
    public void onUserJoined(int uid) {
        // Hands the uid to the UI thread, where onGuestUidConnected reads and updates the shared
        // session state.
        runOnUiThread(() -> onGuestUidConnected(uid));
    }

    @Override
    public void onFirstRemoteVideoFrame() {
        runOnUiThread(() -> updateLayouts());
    }

    @Override
    public void onPkStateChanged(int state, final int sei) {
        // The flag is written before the UI post so the next checkFaceRecognition reports the
        // latest value, even though the tip update runs later.
        isFaceVisible = sei > 0;
        runOnUiThread(() -> {
            updateFaceTip(state);
        });
    }

    @Override
    public void onUserOffline() {
        // A remote user leaving is handled on the UI thread by onHangupRequested, which branches
        // on PK versus guest mode.
        runOnUiThread(this::onHangupRequested);
    }

    @Override
    public void onBundleLoaded(int type) {
        Logger.debug(TAG, String.format("onBundleLoadComplete: %d", type));
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(LiveMessageEvent msgEvent) {
        // After the live has ended every IM payload is ignored, as is any payload whose anchor uid
        // is not the current user's uid.
        if (isLiveEnded) {
            return;
        }
        PayloadWrapper wrapper = msgEvent.getWrapper();
        if (wrapper == null || !isFromAnchor(wrapper)) {
            return;
        }
        switch (wrapper.getPayloadType()) {
            case LIVE_STREAMING_COMPLETE:
                onLiveComplete(wrapper);
                break;
            case LIVE_PK_INVITE_ACCEPT:
                onPkInviteAccepted();
                break;
            case LIVE_PK_BEGIN:
                onPkBegin(wrapper);
                break;
            case LIVE_PK_END:
                endPk();
                break;
            case LIVE_RTC_HELO:
                onGuestHello(wrapper);
                break;
            case LIVE_RTC_BOARD:
                onGuestBoard(wrapper);
                break;
            case LIVE_RTC_HANGUP:
                endGuestLive();
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty board ends the guest session; otherwise the first listed user is adopted
     * only when a session is connected and no guest has been recorded yet.
     */
    private void onGuestBoard(PayloadWrapper wrapper) {
        GuestLiveBoard payload = (GuestLiveBoard) wrapper.getPayload();
        List<GuestLiveUser> userList = payload.getUsers();
        if (userList == null || userList.isEmpty()) {
            endGuestLive();
        } else {
            if (isGuestConnected && guestUser == null) {
                guestUser = userList.get(0);
            }
        }
    }

    /**
     * Acts only on the first hello. The push manager is destroyed before liveEngine starts with
     * the guest RTC config and the large encoder preset, then the guest views and channel are set
     * up and the hello is confirmed to the server.
     */
    private void onGuestHello(PayloadWrapper wrapper) {
        if (!isGuestConnected) {
            isGuestConnected = true;
            destroyRtcEngine();
            GuestLiveHello payload = (GuestLiveHello) wrapper.getPayload();
            this.guestUser = payload.getUser();
            showGuestLiveView();
            startPushEngine(liveRtcConfig, VideoEncoderPresets.LARGE_CONFIG);
            setupGuestRtc();
            subscribeGuestLiveState();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and only prepared and
     * shown again on later sessions.
     */
    private void showGuestLiveView() {
        mPreviewSv.setVisibility(View.GONE);
        if (guestLiveView == null) {
            ViewStub viewStub = findViewById(R.id.guest_stub);
            guestLiveView = (GuestLiveView) viewStub.inflate();
        }
        guestLiveView.prepare();
        guestLiveView.setVisibility(View.VISIBLE);
    }

    private void setupGuestSurface() {
        if (liveEngine != null) {
            // The guest's renderer is placed on top of the other surfaces and bound to remoteUid,
            // the user accepted in onGuestUidConnected.
            SurfaceView surfaceView = liveEngine.createRendererView(this);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            guestLiveView.setGuestSurfaceView(surfaceView);
            liveEngine.setupRemoteView(remoteUid, surfaceView);
        }
    }

    private void onConnectionStateChanged(Integer state) {
        int value = state;
        // States 2, 3 and 4 re-send the host hello to the server; subscribeGuestLiveState does
        // nothing when no guest is recorded.
        if (value == 2 || value == 3 || value == 4) {
            subscribeGuestLiveState();
        }
    }

    private void updateLayouts() {
        // When the first remote frame arrives, PK mode hides the opponent's placeholder avatar and
        // guest mode refreshes the layout, but only if the guest has video.
        if (isPking && pkView != null) {
            pkView.hideOpponentAvatar();
        } else if (isGuestConnected && guestUser.video()) {
            if (guestLiveView != null) {
                guestLiveView.refreshLayout();
            }
        }
    }

    private void onPushStateChanged(LivePushState state) {
        // A failed reconnect only prompts the user while a live is running; before going live it
        // is ignored.
        if (isLiving && LivePushState.RECONNECT_FAILED == state) {
            showLeaveConfirm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent configEvent) {
        // The config is stored for every event so onPkBegin can read it; an accepted event also
        // tears down the push manager the same way an accepted-invite IM message does.
        this.rtcConfig = configEvent.getRtcConfig();
        if (configEvent.isAccepted()) {
            onPkInviteAccepted();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCarmeraMirrorEvent(CarmeraMirrorEvent carmeraMirrorEvent) {
        // Mirroring applies only to the solo push manager; during PK or a guest session the event
        // is ignored.
        if (!isPking && !isGuestConnected) {
            rtcEngine.toggleMirror();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCameraSwitchEvent(CameraFlipEvent cameraFlipEvent) {
        // In solo mode the push manager owns the camera; during a session the capturer feeding
        // liveEngine switches instead.
        if (!(isPking || isGuestConnected)) {
            rtcEngine.switchCamera();
        } else if (videoCapturer != null) {
            videoCapturer.toggleCamera();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onQuitPk(QuitPkEvent event) {
        // endPk posts QuitPkEvent itself, so this handler receives that event too, but isPking is
        // already false by then and the teardown does not repeat.
        endPk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveFinish(LiveFinishEvent event) {
        if (event.isFinished()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(HangupEvent hangupEvent) {
        // endGuestLive posts HangupEvent itself; the repeated delivery returns at once because
        // isGuestConnected has already been cleared.
        endGuestLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupConfirmEvent(HangupConfirmEvent hangupEvent) {
        showHangupConfirm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveTransformEvent(LiveTransformEvent transformEvent) {
        // An empty push URL ignores the event. Otherwise the recorder entry for the anchor is
        // removed and re-added, the entry data and URL are replaced, and the push manager
        // reconnects to the new URL.
        LiveOnData onData = transformEvent.getData();
        String pushStreamUrl = onData.getPushStreamUrl();
        if (!TextUtils.isEmpty(pushStreamUrl)) {
            reportLiveEnd();
            reportLiveStart();
            this.liveEntryData = onData.getEntryData();
            this.pushStreamUrl = pushStreamUrl;
            rtcEngine.setPushUrlAndReconnect(pushStreamUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPubKeyboardEvent(PubKeyboardEvent pubKeyboardEvent) {
        // Hides the live-off button while the keyboard is open so it does not overlap the input.
        mLiveOffIv.setVisibility(pubKeyboardEvent.isShown() ? View.GONE : View.VISIBLE);
    }

    @OnClick
    public void onLiveOffClick(View view) {
        // Asks for confirmation before ending and records the quit analytics event.
        showHangupDialog();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LIVE_ROOM_QUIT_ROOM_ANCHOR);
    }

    /**
     * A single dialog is built lazily and reused; the isAdded check keeps a second tap from adding
     * the same fragment twice. Confirming goes through onFaceTipDialogConfirmed to requestPkJoin.
     */
    private void showHangupDialog() {
        if (hangupDialog == null) {
            hangupDialog = new ConfirmDialog();
            hangupDialog.setMessage(getString(R.string.face_missing_stop_live));
            hangupDialog.setCancelListener(view -> onFaceDialogCancel(view));
            hangupDialog.setOkListener(view -> onFaceTipDialogConfirmed(view));
        }
        if (!hangupDialog.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            hangupDialog.show(transaction, "confirmDialog");
        }
    }

    private void showHangupConfirm() {
        // Builds a fresh dialog on every call; confirming sends the host hangup request through
        // subscribeGuestState.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.guest_hangup_confirm));
        confirmDialog.setCancelListener(view -> onHangupConfirmDialogCancel(confirmDialog, view));
        confirmDialog.setOkListener(view -> onHangupConfirmed(confirmDialog, view));
        confirmDialog.show(getSupportFragmentManager(), "hangupConfirmDialog");
    }

    private void onHangupConfirmDialogCancel(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
    }

    private void onHangupConfirmed(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismissAllowingStateLoss();
        subscribeGuestState();
    }

    private void onFaceDialogCancel(View view) {
        hangupDialog.dismissAllowingStateLoss();
    }

    private void onFaceTipDialogConfirmed(View view) {
        hangupDialog.dismissAllowingStateLoss();
        // Dismisses the dialog and then sends the stop-live request through requestPkJoin.
        requestPkJoin();
    }

    private void updateFaceTip(int state) {
        // Only state 1024 changes the tip. The tip is hidden in PK mode or when a face is visible,
        // and shown with the face prompt otherwise.
        if (state != 1024) {
            return;
        }
        if (mFaceTipTv == null) {
            return;
        }
        if (isPking) {
            mFaceTipTv.setVisibility(View.INVISIBLE);
        } else if (isFaceVisible) {
            mFaceTipTv.setVisibility(View.INVISIBLE);
        } else {
            mFaceTipTv.setVisibility(View.VISIBLE);
            mFaceTipTv.setText(R.string.face_tip);
        }
    }

    private void onPkInviteAccepted() {
        Logger.info(TAG, "onPkInvitationAccepted");
        // Frees the camera and push path held by the push manager; liveEngine is started later,
        // when the PK begin message arrives.
        destroyRtcEngine();
    }

    /**
     * Runs once per PK session. rtcConfig must already have been set by an RtcConfigEvent, because
     * startPushEngine reads its app id, and startPushEngine must run before startSelfPreview so
     * the capturer and surfaceCallback exist.
     */
    private void onPkBegin(PayloadWrapper wrapper) {
        Logger.info(TAG, "onPkBegin");
        if (!isPking) {
            isPking = true;
            showPkView(wrapper);
            startPushEngine(rtcConfig, VideoEncoderPresets.SMALL_CONFIG);
            pkView.hideSelfAvatar();
            mFaceTipTv.setVisibility(View.INVISIBLE);
            startSelfPreview();
            // request pk status
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Polls the PK state every 3 seconds: a failure or any code other than F_NOT_FOUND schedules
     * the next poll, while F_NOT_FOUND ends the PK. Polling stops when the live ends, the handler
     * is nulled, or endPk removes message 2.
     */
    private void requestPkStatus() {
        pkViewModel.touchPk(getLiveId()).enqueue(new ApiCallback<ApiResult>() {
            @Override
            public void onFailed(String err) {
                Logger.debug(TAG, "pk touch");
                if (!isLiveEnded && messageHandler != null) {
                    messageHandler.sendEmptyMessageDelayed(2, 3000);
                }
            }

            @Override
            public void onSucceed(ApiResult data) {
                if (isLiveEnded || messageHandler == null) {
                    return;
                }
                if (data.getCode() == ResultCode.F_NOT_FOUND) {
                    Logger.debug(TAG, "pk ended");
                    endPk();
                } else {
                    Logger.debug(TAG, "pk touch");
                    messageHandler.sendEmptyMessageDelayed(2, 3000);
                }
            }
        });
    }

    private void checkFaceRecognition() {
        // The next check is scheduled before the request, so it repeats every 10 seconds whatever
        // the result; the server reply is only logged.
        messageHandler.sendEmptyMessageDelayed(3, 10 * 1000);
        anchorViewModel.checkFace(isFaceVisible).enqueue(new ApiCallback<ApiResult>() {
            @Override
            public void onFailed(String err) {
                Logger.debug(TAG, "face recognition failed");
            }

            @Override
            public void onSucceed(ApiResult data) {
                if (data.isSuccess()) {
                    Logger.debug(TAG, "face recognition successfully");
                } else {
                    Logger.debug(TAG, "face recognition failed");
                }
            }
        });
    }

    /**
     * Tears down in dependency order: clear the flag and uids, stop polling, leave the channel,
     * stop streams and pause capture, destroy liveEngine, restore the solo views, build a new push
     * manager, then announce the PK end.
     */
    private void endPk() {
        if (isPking) {
            isPking = false;
            remoteUids.clear();
            if (messageHandler != null) {
                messageHandler.removeMessages(2);
            }
            stopCurrentRtc();
            releaseRtcEngine();
            destroyLiveEngine();
            resetPreviewViews();
            initRtcEngine();
            EventBus.getDefault().post(new QuitPkEvent());
        }
    }

    /**
     * Mirrors endPk for guest sessions, clearing the recorded guest first; there is no poll to
     * cancel here.
     */
    private void endGuestLive() {
        if (isGuestConnected) {
            isGuestConnected = false;
            guestUser = null;
            remoteUids.clear();
            stopCurrentRtc();
            releaseRtcEngine();
            destroyLiveEngine();
            resetPreviewViews();
            initRtcEngine();
            EventBus.getDefault().post(new HangupEvent());
        }
    }

    private void stopCurrentRtc() {
        if (liveEngine != null) {
            liveEngine.leaveChannel();
        }
    }

    /**
     * Makes the solo preview visible again and hides and clears both session views; the surface
     * references are dropped so the next session creates new ones.
     */
    private void resetPreviewViews() {
        if (mPreviewSv != null) {
            mPreviewSv.setVisibility(View.VISIBLE);
        }
        if (pkView != null) {
            pkView.setVisibility(View.INVISIBLE);
            pkView.clearSurfaces();
        }
        if (guestLiveView != null) {
            guestLiveView.setVisibility(View.INVISIBLE);
            guestLiveView.reset();
        }
        selfSurfaceView = null;
        localSurfaceView = null;
    }

    /**
     * Stops the push stream and preview and detaches both renderers, but leaves liveEngine alive;
     * destroyLiveEngine or stopLiveAndRelease destroys it afterwards.
     */
    private void releaseRtcEngine() {
        if (liveEngine != null) {
            liveEngine.stopPushStream();
            liveEngine.stopPreview();
            liveEngine.removeLocalView();
            liveEngine.removeRemoteView(remoteUid);
        }
        if (videoCapturer != null) {
            videoCapturer.pause();
        }
    }

    private void destroyLiveEngine() {
        if (liveEngine != null) {
            liveEngine.destroy();
            liveEngine = null;
        }
    }

    private void onLiveComplete(PayloadWrapper wrapper) {
        // Acts only while a live is running and not yet ended; a quiet completion payload is
        // ignored and the live continues.
        if (isLiveEnded || !isLiving) {
            return;
        }
        LiveComplete payload = (LiveComplete) wrapper.getPayload();
        if (payload.quiet()) {
            return;
        }
        isLiving = false;
        isLiveEnded = true;
        remoteUids.clear();
        stopCurrentRtc();
        releaseRtcEngine();
        mCountdownTv.setVisibility(View.GONE);
        mEffectDesTv.setVisibility(View.GONE);
        mFaceTipTv.setVisibility(View.GONE);
        stopLiveAndRelease();
        showLiveFinish(payload);
    }

    /**
     * Clears the existing fragments and then shows the summary through liveContainerFragment,
     * which showLiveContainer creates in onLiveOn.
     */
    private void showLiveFinish(LiveComplete liveComplete) {
        mLiveOffIv.setVisibility(View.GONE);
        FragmentUtils.clearFragments(getSupportFragmentManager());
        HostLiveFinishFragment hostLiveFinishFragment = HostLiveFinishFragment.newInstance(liveComplete);
        liveContainerFragment.showSpecialFragment(hostLiveFinishFragment);
    }

    private void onLiveOn(LiveOnData data) {
        // Live-on data that arrives before the push manager exists is dropped. Otherwise pushing
        // starts, the face check is scheduled at 10 s, the countdown at 200 ms and the location
        // report at 10 s.
        if (rtcEngine != null) {
            isLiving = true;
            liveEntryData = data.getEntryData();
            liveRtcConfig = liveEntryData.getRtcConfig();
            pushStreamUrl = data.getPushStreamUrl();
            rtcPushStreamUrl = data.getRtcPushStreamUrl();
            rtcEngine.startPush(pushStreamUrl);
            showLiveContainer();
            // 3: face check, 1: countdown
            messageHandler.sendEmptyMessageDelayed(3, 10 * 1000);
            messageHandler.sendEmptyMessageDelayed(1, 200);
            scheduleLocationUpdate();
        }
    }

    private void showLiveContainer() {
        mLiveOffIv.setVisibility(View.VISIBLE);
        // Replaces the setting fragment shown by initEvent in the same container.
        liveContainerFragment = LiveContainerFragment.newInstance(0, null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.push, liveContainerFragment);
        transaction.commit();
    }

    private void scheduleLocationUpdate() {
        // Reports the location once after 10 seconds; stopLiveAndRelease removes it if the live
        // ends first.
        messageHandler.postDelayed(() -> reportLocation(), 10 * 1000);
    }

    /**
     * Handles the stop-live result. A failure only hides the loading indicator. A success ends the
     * live like onLiveComplete; with no entry data the activity finishes, otherwise a local
     * summary is shown.
     */
    private void onLiveStartResponse(ApiResult data) {
        dismissLoading();
        if (data.isSuccess()) {
            isLiving = false;
            isLiveEnded = true;
            if (rtcEngine != null) {
                rtcEngine.stopPush();
            }
            remoteUids.clear();
            stopCurrentRtc();
            releaseRtcEngine();
            mCountdownTv.setVisibility(View.GONE);
            mEffectDesTv.setVisibility(View.GONE);
            mFaceTipTv.setVisibility(View.GONE);
            stopLiveAndRelease();
            LiveEntryData entryData = (LiveEntryData) data.getData();
            if (entryData == null) {
                finish();
            } else {
                LiveComplete liveComplete = buildLiveComplete(entryData);
                showLiveFinish(liveComplete);
            }
        }
    }

    /**
     * Builds the end-of-live summary from the server's entry data and the current user: the
     * diamond count comes from the live's diamond sum and the follow count from the new fans
     * count.
     */
    private LiveComplete buildLiveComplete(LiveEntryData entryData) {
        LiveFull liveFull = entryData.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail liveDetail = liveFull.getLiveDetail();
        User self = UserManager.getInstance().getUser();
        LiveUser user = new LiveUser();
        user.setAvatar(self.getAvatar());
        user.setUid(self.getUid());
        user.setName(self.getName());
        user.setAvatar(self.getAvatar());
        LiveComplete liveComplete = new LiveComplete();
        liveComplete.setTitle(live.getTitle());
        liveComplete.setCover(live.getCover());
        liveComplete.setUser(user);
        liveComplete.setAudienceCount(live.getAudienceCount());
        liveComplete.setDiamondCount(live.getDiamondSum());
        liveComplete.setFollowCount(liveDetail.getNewFansCount());
        liveComplete.setStartTime(liveDetail.getStartTime());
        liveComplete.setStopTime(liveDetail.getStopTime());
        return liveComplete;
    }

    private void stopPushEngine() {
        if (liveEngine != null) {
            // Starts liveEngine's push stream to the RTC push URL received with the live-on data;
            // it is called on a PK channel join.
            liveEngine.startPushStream(rtcPushStreamUrl, true);
        }
    }

    private void onGuestUidConnected(int uid) {
        // Because the local uid is already in the map after joining, size < 2 means no remote user
        // has been accepted yet. Example: {local} has size 1, so the first remote is taken; with
        // {local, remote} the size is 2 and later users are ignored. An audio-only guest is
        // recorded without transcoding or a surface.
        int size = remoteUids.size();
        if (isPking && size < 2) {
            remoteUid = uid;
            remoteUids.put(uid, uid);
            syncPkRemoteUids();
            setupOpponentView();
        } else if (isGuestConnected && size < 2) {
            remoteUid = uid;
            remoteUids.put(uid, uid);
            if (guestUser.video()) {
                updateRemoteUids();
                setupGuestSurface();
            }
        }
    }

    /**
     * Creates liveEngine with the config's app id, channel profile 1 and client role 1, plus the
     * given encoder preset. An existing capturer is reused and toggled when its camera id is 0;
     * the capturer becomes the engine's video source.
     */
    private void startPushEngine(RtcConfig config, VideoEncoderConfiguration configuration) {
        liveEngine = new LiveRtcEngine(this, config.getAppId(), this);
        liveEngine.setChannelProfile(1);
        liveEngine.setClientRole(1);
        liveEngine.setVideoEncoderConfig(configuration);
        liveEngine.enableVideo();
        if (videoCapturer == null) {
            videoCapturer = createVideoCapturer();
        } else if (videoCapturer.getCameraId() == 0) {
            videoCapturer.toggleCamera();
        }
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Logger.info(TAG, "surfaceChanged");
                }

                // Surface creation sets the beauty intensity to 1 and pauses the beauty
                // controller; surface destruction resumes it.
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger.info(TAG, "surfaceCreated");
                    beautyManager.setIntensity(1);
                    beautyManager.onPause();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Logger.info(TAG, "surfaceDestroyed");
                    beautyManager.onResume();
                }
            };
        }
        liveEngine.setVideoSource(videoCapturer);
    }

    private void publishPushStream() {
        if (liveEngine != null) {
            // Starts liveEngine's push stream to the regular push URL; it is called on a guest
            // channel join.
            liveEngine.startPushStream(pushStreamUrl, true);
        }
    }

    private void setupOpponentView() {
        if (liveEngine == null) {
            return;
        }
        // The opponent's renderer is bound to remoteUid, set just before by onGuestUidConnected.
        SurfaceView surfaceView = liveEngine.createRendererView(LivePushActivity.this);
        pkView.setOpponentSurfaceView(surfaceView);
        liveEngine.setupRemoteView(remoteUid, surfaceView);
    }

    /**
     * Shows the local feed inside the guest view and starts preview before joining. The guest
     * panel and avatar appear only for a video guest. The join is delayed 1 second through the
     * handler, so stopLiveAndRelease can cancel it.
     */
    private void setupGuestRtc() {
        if (liveEngine == null) {
            return;
        }
        localSurfaceView = createSurfaceView();
        guestLiveView.setAnchorSurfaceView(localSurfaceView);
        liveEngine.setLocalVideoRenderer(localSurfaceView);
        Logger.info(TAG, "setLocalVideoRenderer");
        liveEngine.setupLocalView(localUid, localSurfaceView);
        liveEngine.startPreview();
        if (this.guestUser.video()) {
            guestLiveView.setGuestVisible(true);
            guestLiveView.loadAvatar(this.guestUser.getAvatar());
        } else {
            guestLiveView.setGuestVisible(false);
        }
        messageHandler.postDelayed(() -> joinChannelWithConfig(), 1000);
    }

    private void showPkView(PayloadWrapper wrapper) {
        // The payload has to be a PkBoard; the self and opponent covers become placeholders until
        // their video surfaces are ready.
        PkBoard pkBoard = (PkBoard) wrapper.getPayload();
        PkUser self = pkBoard.getSelf();
        PkUser opponent = pkBoard.getOpponent();
        mPreviewSv.setVisibility(View.GONE);
        if (pkView == null) {
            ViewStub viewStub = findViewById(R.id.pk_stub);
            pkView = (PkView) viewStub.inflate();
        }
        pkView.setVisibility(View.VISIBLE);
        pkView.setSelfAvatar(self.getCover());
        pkView.setOpponentAvatar(opponent.getCover());
    }

    /**
     * Shows the loading indicator and asks the server to stop the live for the current live id;
     * onLiveStartResponse handles the answer.
     */
    private void requestPkJoin() {
        showLoading(R.string.please_wait);
        liveViewModel.stopLive(getLiveId()).observe(this, result -> onLiveStartResponse(result));
    }

    /**
     * Runs on the separate thread started by initRtcEngine: after a 1 second wait it restarts
     * pushing on the new push manager, which can meanwhile have been destroyed and set to null.
     */
    private void sleepAndSwitch() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (rtcEngine != null) {
            rtcEngine.startPush(pushStreamUrl);
        }
    }

    /**
     * Runs on the background executor: the beauty controller is built and its saved config loaded
     * before the UI thread creates the push manager, so the manager gets a non-null filter
     * listener.
     */
    private void initVideoCapture() {
        int type = CameraUtils.getCameraType();
        beautyManager = new BeautyController(getApplicationContext(), type, this, this);
        beautyManager.loadSavedConfig();
        this.runOnUiThread(this::createRtcEngine);
    }

    private void joinChannel(RtcConfig config) {
        if (liveEngine == null) {
            return;
        }
        // The user id is a long but joinChannel takes an int, so the cast keeps only the low 32
        // bits.
        long uid = UserManager.getInstance().getUser().getUid();
        liveEngine.joinChannel(config.getToken(), config.getChannel(), (int) uid, config.getUsername());
        Logger.info(TAG, "joinChannel");
    }

    /**
     * Initial push manager setup: binds and previews mPreviewSv with beauty filtering, then posts
     * a sticky PusherInitEvent so subscribers that register later still receive it.
     */
    private void createRtcEngine() {
        if (livePrepare == null) {
            return;
        }
        rtcEngine = new LivePushManager(PearApplication.getInstance(), livePrepare.getPushVideoProfile());
        rtcEngine.bindSurface(mPreviewSv);
        rtcEngine.setFilterListener(beautyManager);
        rtcEngine.startPreview(mPreviewSv);
        EventBus.getDefault().postSticky(new PusherInitEvent());
    }

    /**
     * Rebuilds the push manager after a session ends; unlike createRtcEngine it does not bind the
     * surface or post PusherInitEvent, and pushing restarts from a background thread after 1
     * second.
     */
    private void initRtcEngine() {
        rtcEngine = new LivePushManager(PearApplication.getInstance(), livePrepare.getPushVideoProfile());
        rtcEngine.startPreview(mPreviewSv);
        rtcEngine.setFilterListener(beautyManager);
        Thread sleepThread = new Thread(this::sleepAndSwitch);
        sleepThread.start();
    }

    /**
     * Sends the host hangup request for the recorded guest; with no guest recorded nothing is
     * sent.
     */
    private void subscribeGuestState() {
        if (guestUser == null) {
            return;
        }
        guestLiveViewModel.hostHangup2(getLiveId(), guestUser.getUid()).observe(this, result -> onGuestStateHangup(result));
    }

    private void updateRemoteUids() {
        if (liveEngine != null) {
            // Guest sessions use the large transcoding layout, matching the large encoder preset
            // chosen in onGuestHello.
            liveEngine.setLargeLiveTranscoding(localUid, remoteUid, remoteUids);
        }
    }

    private void syncPkRemoteUids() {
        if (liveEngine != null) {
            // PK sessions use the small transcoding layout, matching the small encoder preset
            // chosen in onPkBegin.
            liveEngine.setSmallLiveTranscoding(localUid, remoteUid, remoteUids);
        }
    }

    private void subscribeGuestLiveState() {
        if (guestUser == null) {
            return;
        }
        // Confirms the host hello for the recorded guest; a failure reply is only shown as a
        // toast.
        guestLiveViewModel.hostHello2(getLiveId(), guestUser.getUid()).observe(this, this::onGuestState);
    }

    private void onGuestStateHangup(ApiResult data) {
        // The guest session ends locally only after the server accepts the hangup; a failure keeps
        // it running and shows the server message.
        if (data.isSuccess()) {
            endGuestLive();
        } else {
            ToastUtils.showToast(this, data.getMessage());
        }
    }

    private void joinChannelWithConfig() {
        joinChannel(liveRtcConfig);
    }

    private void joinPkChannel() {
        joinChannel(rtcConfig);
    }

    /**
     * Puts the local feed into the PK view, starts preview and joins the PK channel after a 1
     * second delay through the handler.
     */
    private void startSelfPreview() {
        if (liveEngine == null) {
            return;
        }
        selfSurfaceView = createSurfaceView();
        pkView.setSelfSurfaceView(selfSurfaceView);
        liveEngine.setLocalVideoRenderer(selfSurfaceView);
        liveEngine.setupLocalView(localUid, selfSurfaceView);
        liveEngine.startPreview();
        messageHandler.postDelayed(() -> joinPkChannel(), 1000);
    }

    private void onHangupRequested() {
        // In PK mode the session ends directly; in guest mode a HangupEvent is posted, which
        // onHangupEvent receives and which ends the guest session, and the toast is skipped when
        // the live has ended or the activity is closing.
        if (isPking) {
            endPk();
        } else if (isGuestConnected) {
            EventBus.getDefault().post(new HangupEvent());
            if (!isLiveEnded && !isFinishing()) {
                ToastUtils.showToast(this, R.string.guest_hung_up);
            }
        }
    }

    private void onGuestState(ApiResult data) {
        if (!data.isSuccess()) {
            ToastUtils.showToast(this, data.getMessage());
        }
    }

    private void showSettingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.push, LiveSettingFragment.newInstance(livePrepare));
        transaction.commit();
    }

    /**
     * Can run twice, on live end and again in onDestroy; each release step checks for null, so the
     * second call mostly repeats the unregistrations and the recorder removal.
     */
    private void stopLiveAndRelease() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        reportLiveEnd();
        if (messageHandler != null) {
            // Passing null removes every pending message and runnable, which ends the countdown,
            // polling, face checks, delayed joins and the location report.
            messageHandler.removeCallbacksAndMessages(null);
        }
        destroyRtcEngine();
        if (liveEngine != null) {
            liveEngine.destroy();
            liveEngine = null;
        }
        isLiving = false;
        EventBus.getDefault().unregister(this);
    }

    private void destroyRtcEngine() {
        if (rtcEngine != null) {
            rtcEngine.stopPush();
            rtcEngine.stopPreview();
            rtcEngine.destroy();
            rtcEngine = null;
        }
    }

    private void reportLocation() {
        LocationInfo locationInfo = new LocationRepo().getLocationInfo();
        // Skips the upload when no location is known or either coordinate is exactly 0; the server
        // result is ignored.
        if (locationInfo == null || locationInfo.getLatitude() == 0 || locationInfo.getLongitude() == 0) {
            return;
        }
        liveViewModel.uploadLocation(locationInfo.getCity(), locationInfo.getLatitude(),
                locationInfo.getLongitude()).observe(this, result -> {
        });
    }

    /**
     * Records the anchor's uid with AnchorViewRecorder when a transformed live starts;
     * reportLiveEnd removes it.
     */
    private void reportLiveStart() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            AnchorViewRecorder.record(user.getUid());
        }
    }

    private void reportLiveEnd() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            AnchorViewRecorder.remove(user.getUid());
        }
    }

    /**
     * Example starting from 3: it shows 3 and reschedules, shows 2 and then 1, and on the fourth
     * call the value is 0 so the view hides and no further message is queued.
     */
    private void updateCountdown() {
        if (messageHandler == null) {
            return;
        }
        if (countdownSeconds <= 0) {
            mCountdownTv.setVisibility(View.GONE);
        } else {
            mCountdownTv.setVisibility(View.VISIBLE);
            mCountdownTv.setText(String.valueOf(countdownSeconds));
            animateScale(mCountdownTv, 0f, 1.5f, 1f);
            countdownSeconds--;
            messageHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Scales the view along the given values on both axes together over 300 ms; the countdown
     * passes 0 → 1.5 → 1, which pops each digit in.
     */
    private void animateScale(View view, float... values) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", values);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", values);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    private boolean isFromAnchor(PayloadWrapper wrapper) {
        // Compares the payload's anchor uid with the current user's uid, so only messages for this
        // host's own live are processed.
        return wrapper.getAnchorUid() == UserManager.getInstance().getUser().getUid();
    }

    /**
     * Ignored during PK. Any pending hide is cancelled first, so each new description stays
     * visible for its full duration.
     */
    public void showEffectDescription(String desc, int duration) {
        if (isPking) {
            return;
        }
        mEffectDesTv.removeCallbacks(hideEffectRunnable);
        mEffectDesTv.setVisibility(View.VISIBLE);
        mEffectDesTv.setText(desc);
        mEffectDesTv.postDelayed(hideEffectRunnable, duration);
    }

    private Runnable hideEffectRunnable = new Runnable() {
        @Override
        public void run() {
            mEffectDesTv.setText("");
            mEffectDesTv.setVisibility(View.INVISIBLE);
        }
    };


    /**
     * Builds the launch intent with the LivePrepare that initView requires; without it the
     * activity finishes at once.
     */
    public static Intent createIntent(Context context, LivePrepare livePrepare) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra(LIVE_PREPARE, livePrepare);
        return intent;
    }

    public LivePrepare getLivePrepare() {
        return livePrepare;
    }

    /**
     * Returns 0 until onLiveOn (or a transform event) has supplied the live entry data.
     */
    public long getLiveId() {
        if (liveEntryData == null) {
            return 0L;
        }
        return liveEntryData.getLiveFull().getLive().getLiveId();
    }

    /**
     * Picks the beauty orientation from the dominant accelerometer axis once either axis exceeds
     * 3. Example: x = 8 and y = 2 gives 0, and x = -1 with y = -9 gives 270. When both axes stay
     * within ±3 the previous orientation is kept.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (beautyManager == null) {
            return;
        }
        Sensor sensor = event.sensor;
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    if (x > 0) {
                        beautyManager.setOrientation(0);
                    } else {
                        beautyManager.setOrientation(180);
                    }
                } else {
                    if (y > 0) {
                        beautyManager.setOrientation(90);
                    } else {
                        beautyManager.setOrientation(270);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Logger.debug(TAG, "onAccuracyChanged");
    }

    public void applyEffectItem(com.faceunity.entity.Effect item) {
        if (beautyManager != null) {
            beautyManager.setEffectItem(item);
        }
    }

    private void applyFilter(Filter filter) {
        if (beautyManager != null) {
            beautyManager.setFilter(filter);
        }
    }

    private void applyBeautyParam(BeautyParam beautyParam) {
        if (beautyManager != null) {
            beautyManager.applyBeautyParam(beautyParam);
        }
    }

    /**
     * true resets the beauty settings; false re-applies every saved parameter from BeautyRepo one
     * by one.
     */
    private void applyBeautyState(Boolean state) {
        if (beautyManager == null) {
            return;
        }
        if (state) {
            beautyManager.resetBeauty();
        } else {
            List<BeautyParam> beautyParamList = new BeautyRepo().loadAll();
            for (BeautyParam beautyParam : beautyParamList) {
                beautyManager.applyBeautyParam(beautyParam);
            }
        }
    }

    /**
     * Only enabling applies the default beauty; a false value changes nothing here.
     */
    private void onBeautyToggled(Boolean enabled) {
        if (enabled && beautyManager != null) {
            beautyManager.applyDefaultBeauty();
        }
    }
}
