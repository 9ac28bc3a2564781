/*
 * Runs the app's main screen: a bottom tab bar that swaps fragments in one container, plus the
 * session-wide work started and stopped with it. On creation it registers with EventBus, starts
 * the IM connector, billing and topic subscriptions, and reads the launch extras; loadData then
 * fetches first-charge reward and version info, whose results open dialogs. An accepted update
 * goes through install-permission checks to a download whose listener callbacks drive the progress
 * dialog. The create-live button runs a chain of permission check, prepareLive request and
 * LivePushActivity launch. EventBus subscribers track IM connection state, send the user to login
 * on rejected credentials or a matching kick, and hold an incoming scheme request until IM is
 * connected.
 */
package com.sm.pl.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Optional;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Banner;
import com.sm.pl.data.model.Checkin;
import com.sm.pl.data.model.FirstChargeReward;
import com.sm.pl.data.model.IMState;
import com.sm.pl.data.model.LivePrepare;
import com.sm.pl.data.model.LogoutInfo;
import com.sm.pl.data.model.User;
import com.sm.pl.data.model.VersionInfo;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.model.manager.BillingPurchaseManager;
import com.sm.pl.data.model.manager.IMStateLiveData;
import com.sm.pl.data.model.manager.NotificationOpenRemindManager;
import com.sm.pl.data.model.manager.NotificationStateLiveData;
import com.sm.pl.data.model.manager.UnreadCountLiveData;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.IMSettingsRepo;
import com.sm.pl.download.ApkDownloader;
import com.sm.pl.download.DownloadGuard;
import com.sm.pl.event.ClearEvent;
import com.sm.pl.event.KickEvent;
import com.sm.pl.event.LoginStateEvent;
import com.sm.pl.event.NotificationOpenRemindEvent;
import com.sm.pl.event.SchemeEvent;
import com.sm.pl.event.ShowEvent;
import com.sm.pl.net.api.ApiClient;
import com.sm.pl.net.api.SyncApiClient;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.im.dispatch.IMConnector;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.liveplayer.LivePlayer;
import com.sm.pl.service.firebase.TopicSubscriber;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.home.dialog.FirstChargeRewardDialog;
import com.sm.pl.ui.home.fragment.ExploreFragment;
import com.sm.pl.ui.home.fragment.HomeFragment;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.me.MeFragment;
import com.sm.pl.ui.msg.MsgFragment;
import com.sm.pl.ui.version.ApkDownloadDialog;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.VersionDialog;
import com.sm.pl.ui.widget.floatingview.FloatingWindowManager;
import com.sm.pl.util.AppInstallChecker;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.util.Logger;
import com.sm.pl.util.PermissionUtils;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.ChatViewModel;
import com.sm.pl.vm.LiveViewModel;
import com.sm.pl.vm.MiscViewModel;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.iv_msg_red)
    AppCompatImageView mHomeIv;
    @BindView(R.id.tv_msg_red)
    AppCompatTextView mUnreadCountTv;
    @BindView(R.id.iv_rank)
    AppCompatImageView mExploreIv;
    @BindView(R.id.iv_me)
    AppCompatImageView mMeIv;
    @BindView(R.id.ll_tab)
    LinearLayoutCompat mTabLl;
    private HomeFragment homeFragment;
    private ExploreFragment exploreFragment;
    private MsgFragment msgFragment;
    private MeFragment meFragment;
    private Unbinder unbinder;
    /**
     * Launch check-in data; only passed on to HomeFragment when tab 0 is first built.
     */
    private Checkin checkin;
    /**
     * True while the home tab is current; onResume posts ShowEvent only in that case.
     */
    private boolean homeTabSelected = true;
    private String notifyType;
    private Banner banner;
    /**
     * Index given to the last showTab call; it is written to the saved state and read back on
     * recreation.
     */
    private int currentTabIndex;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit toast.
     */
    private long lastBackPressTime;
    /**
     * Notification-reminder dialog, built once and reused; showConfirmMessage uses its own local
     * dialog of the same name.
     */
    private ConfirmDialog confirmDialog;
    private MiscViewModel miscViewModel;
    private LiveViewModel liveViewModel;
    /**
     * Set by handleVersionResult; the install and download paths read it and are only reached
     * after the version dialog was built from it.
     */
    private VersionInfo versionInfo;
    private VersionDialog versionDialog;
    private ApkDownloadDialog apkDownloadDialog;
    private FirstChargeRewardDialog firstChargeRewardDialog;
    /**
     * Scheme request waiting for an IM connection; held until clearPendingRequest opens it.
     */
    private SchemeEvent pendingRequest;

    /**
     * Same as createIntentWithFlags without the clear-task flags, so the activity joins the
     * caller's task.
     */
    public static Intent createIntent(Context context, Checkin checkin) {
        return createIntentWithFlags(context, checkin, false);
    }

    public static Intent createIntentWithBanner(Context context, Checkin checkin, Banner banner) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkin", checkin);
        intent.putExtra("banner", banner);
        return intent;
    }

    /**
     * With withClearTask true the activity starts in a new task after the existing one is cleared,
     * becoming its only activity.
     */
    public static Intent createIntentWithFlags(Context context, Checkin checkin, boolean withClearTask) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkin", checkin);
        if (withClearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * A notify type of "chat" makes showInitialTab open tab 3 instead of the home tab.
     */
    public static Intent createNotifyIntent(Context context, String notifyType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notify_type", notifyType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // After recreation the manager restores the old fragments while the fragment fields are
        // null. Removing them now, synchronously, keeps a restored fragment under tag "0" from
        // making showTab skip adding the new instance it then shows.
        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("current_tab_index");
            clearFragments();
        }
        // Crash reports are keyed by the user's short id, only when a logged-in user exists.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            long shortId = user.getShortId();
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(shortId));
        }
        // Needed for the @Subscribe methods below to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        IMConnector.init(this);
        BillingPurchaseManager.getInstance().init();
        TopicSubscriber.subscribeUser();
        TopicSubscriber.subscribeBroadcast();
        Intent intent = getIntent();
        // Each extra is absent on some launch paths, and then reads as null; openBannerDeeplink
        // and showInitialTab handle that.
        checkin = intent.getParcelableExtra("checkin");
        notifyType = intent.getStringExtra("notify_type");
        banner = intent.getParcelableExtra("banner");
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        // Lifecycle-bound, so badge updates stop once this activity is destroyed.
        UnreadCountLiveData.getInstance().observe(this, this::updateUnreadCount);
    }

    /**
     * Example: 5 shows the badge with "5"; 0 or a negative count hides it.
     */
    private void updateUnreadCount(int unreadCount) {
        if (unreadCount > 0) {
            mUnreadCountTv.setVisibility(View.VISIBLE);
            mUnreadCountTv.setText(String.valueOf(unreadCount));
        } else {
            mUnreadCountTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        unbinder = ButterKnife.bind(this);
        // The binding registers no click for the me tab.
        mMeIv.setOnClickListener(this::onViewClick);
        mHomeIv.setSelected(true);
        showInitialTab();
    }

    /**
     * Writing "chat".equals also covers a null notifyType, which falls to the home branch. All
     * icons are cleared before one is selected, so exactly one tab looks active. Runs on first
     * start and again from onNewIntent.
     */
    private void showInitialTab() {
        resetTabIcons();
        if ("chat".equals(notifyType)) {
            homeTabSelected = false;
            mMeIv.setSelected(true);
            showTab(3);
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.TAB_ME);
        } else {
            mHomeIv.setSelected(true);
            homeTabSelected = true;
            showTab(0);
            AnalyticsTracker.getInstance().trackEvent(TrackEvent.TAB_HOME);
        }
    }

    @Override
    protected void loadData() {
        // The banner deeplink opens first, before the chat view model starts and before the two
        // network fetches are observed.
        openBannerDeeplink();
        initChatViewModel();
        observeFirstChargeReward();
        observeVersionInfo();
    }

    private void openBannerDeeplink() {
        if (null != banner) {
            PageRouter.openUrl(this, banner.getDeeplink());
        }
    }

    private void initChatViewModel() {
        ChatViewModel chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        chatViewModel.init();
    }

    private void observeFirstChargeReward() {
        // Observed with this activity as owner, so handleFirstChargeReward runs only while the
        // activity is alive.
        LiveData<ApiResult<FirstChargeReward>> liveData = miscViewModel.fetchFirstChargeReward2();
        liveData.observe(this, this::handleFirstChargeReward);
    }

    /**
     * The dialog is built once with the first diamonds value; later calls reuse it without
     * applying a new value. The isAdded check stops a second show while it is already on screen.
     */
    private void showFirstChargeRewardDialog(long diamonds) {
        if (null == firstChargeRewardDialog) {
            firstChargeRewardDialog = FirstChargeRewardDialog.newInstanceWithDiamonds(diamonds);
        }
        if (!firstChargeRewardDialog.isAdded()) {
            firstChargeRewardDialog.show(getSupportFragmentManager(), "firstChargeRewardDialog");
        }
    }

    /**
     * Rapid repeat clicks are dropped before any tab switch. Tabs map to indexes 0 home, 1 explore
     * and 3 me; no call in this class passes 2. The create-live button switches no tab and starts
     * the live flow instead.
     */
    @OnClick({R.id.main_home_iv, R.id.main_explore_iv, R.id.main_create_live_iv})
    void onViewClick(View v) {
        if (ClickUtils.isRapidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.main_home_iv:
                resetTabIcons();
                mHomeIv.setSelected(true);
                homeTabSelected = true;
                showTab(0);
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.TAB_HOME);
                break;
            case R.id.main_explore_iv:
                resetTabIcons();
                homeTabSelected = false;
                mExploreIv.setSelected(true);
                showTab(1);
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.TAB_RANK);
                break;
            case R.id.main_me_iv:
                resetTabIcons();
                homeTabSelected = false;
                mMeIv.setSelected(true);
                showTab(3);
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.TAB_ME);
                break;
            case R.id.main_create_live_iv:
                startLiveFlow();
                break;
            default:
        }
    }

    private void resetTabIcons() {
        mHomeIv.setSelected(false);
        mExploreIv.setSelected(false);
        mMeIv.setSelected(false);
    }

    private void observeVersionInfo() {
        LiveData<ApiResult<VersionInfo>> liveData = miscViewModel.fetchVersionInfo2();
        liveData.observe(this, this::handleVersionResult);
    }

    /**
     * LoginStateEvent(true) is posted only for a successful result carrying non-null info that
     * asks for an update; a failure, null data or no update posts false.
     */
    private void handleVersionResult(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            versionInfo = (VersionInfo) apiResult.getData();
            if (null != versionInfo && versionInfo.isUpdate()) {
                EventBus.getDefault().post(new LoginStateEvent(true));
                showVersionDialog();
            } else {
                EventBus.getDefault().post(new LoginStateEvent(false));
            }
        } else {
            EventBus.getDefault().post(new LoginStateEvent(false));
        }
    }

    /**
     * Built once from versionInfo; accepting the update calls checkInstallPermission.
     */
    private void showVersionDialog() {
        if (null == versionDialog) {
            versionDialog = VersionDialog.newInstance(versionInfo);
            versionDialog.setUpdateListener(this::checkInstallPermission);
        }
        if (!versionDialog.isAdded()) {
            versionDialog.show(getSupportFragmentManager(), "versionDialog");
        }
    }

    /**
     * If DownloadGuard refuses, the dialog closes and nothing downloads. On Android O and later
     * the app must be allowed to install packages; without that it opens the unknown-sources
     * settings page for this package with request code 100, and onActivityResult resumes. Older
     * versions go straight to the download.
     */
    private void checkInstallPermission() {
        if (!DownloadGuard.ensureEnabled(this)) {
            versionDialog.dismissAllowingStateLoss();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                versionDialog.dismissAllowingStateLoss();
                showApkDownloadDialog(versionInfo.isForce());
                downloadApk();
            } else {
                Uri mPackageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, mPackageURI);
                startActivityForResult(intent, 100);
            }
        } else {
            versionDialog.dismissAllowingStateLoss();
            showApkDownloadDialog(versionInfo.isForce());
            downloadApk();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again because the user can return from settings without
        // granting it; only then does the same dismiss, show and download sequence as the direct
        // path run.
        if (requestCode == 100 && null != versionInfo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()) {
            if (null != versionDialog && versionDialog.isAdded()) {
                versionDialog.dismissAllowingStateLoss();
            }
            showApkDownloadDialog(versionInfo.isForce());
            downloadApk();
        }
    }

    /**
     * Built once with the force flag of the first call.
     */
    private void showApkDownloadDialog(boolean isForceUpgrade) {
        if (null == apkDownloadDialog) {
            apkDownloadDialog = ApkDownloadDialog.newInstance(isForceUpgrade);
        }
        if (!apkDownloadDialog.isAdded()) {
            apkDownloadDialog.show(getSupportFragmentManager(), "apkDownloadDialog");
        }
    }

    /**
     * Each callback checks that the dialog is still added, because progress can arrive after it
     * was dismissed. Any exception thrown while starting the download is sent to Crashlytics and
     * shown as a failure.
     */
    private void downloadApk() {
        ApkDownloader downloader = new ApkDownloader();
        try {
            downloader.download(versionInfo.getDownloadUrl(), new ApkDownloader.DownloadListener2() {
                @Override
                public void onProgress(int progress) {
                    if (null != apkDownloadDialog && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showDownloading();
                        apkDownloadDialog.setProgress(progress);
                    }
                }

                @Override
                public void onSucceed() {
                    if (null != apkDownloadDialog && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.setProgress(100);
                        // A forced update leaves the dialog open at 100 so the user cannot
                        // continue without the new version; an optional one closes it.
                        if (!versionInfo.isForce()) {
                            apkDownloadDialog.dismissAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onFailed() {
                    if (null != apkDownloadDialog && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showFailed();
                    }
                }

                @Override
                public void onPending() {
                    if (null != apkDownloadDialog && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showPending();
                    }
                }

                @Override
                public void onPaused() {
                    if (null != apkDownloadDialog && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showPaused();
                    }
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            if (null != apkDownloadDialog && apkDownloadDialog.isAdded()) {
                apkDownloadDialog.showFailed();
            }
        }
    }

    private void handleFirstChargeReward(ApiResult apiResult) {
        if (apiResult.isSuccess()) {
            FirstChargeReward firstChargeReward = (FirstChargeReward) apiResult.getData();
            if (null != firstChargeReward) {
                showFirstChargeRewardDialog(firstChargeReward.getDiamonds());
            }
        }
    }

    /**
     * Every fragment the manager holds is hidden, then the target is built lazily and shown. It is
     * added under a tag equal to its index, for example "1" for explore, only if neither that tag
     * nor the fragment is already present, so switching back reuses the same instance.
     * commitAllowingStateLoss lets a switch after state saving go through, and other failures are
     * recorded, not thrown.
     */
    private void showTab(int currentTab) {
        currentTabIndex = currentTab;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.hide(fragment);
        }
        Fragment needShowFragment;
        if (currentTab == 1) {
            if (null == exploreFragment) {
                exploreFragment = ExploreFragment.newInstance();
            }
            needShowFragment = exploreFragment;
        } else if (currentTab == 2) {
            if (null == msgFragment) {
                msgFragment = MsgFragment.newInstance();
            }
            needShowFragment = msgFragment;
        } else if (currentTab == 3) {
            if (null == meFragment) {
                meFragment = MeFragment.newInstance();
            }
            needShowFragment = meFragment;
        } else {
            if (null == homeFragment) {
                homeFragment = HomeFragment.newInstance(checkin);
            }
            needShowFragment = homeFragment;
        }
        try {
            String tag = String.valueOf(currentTab);
            if (null == fm.findFragmentByTag(tag) && !needShowFragment.isAdded()) {
                ft.add(R.id.fl_container, needShowFragment, tag);
            }
            ft.show(needShowFragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            ft.remove(fragments.get(i));
        }
        // Committed now rather than queued so the removals finish before later transactions in the
        // same start.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast; a second press at t+1500 finishes, while one
        // at t+2500 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.show(this, R.string.general_press_exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 300 matches the request in requestStoragePermissions. Only a full grant continues
        // to startLiveCheck; otherwise the error dialog's positive button asks again.
        if (requestCode == 300) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                startLiveCheck();
            } else {
                showErrorDialog(R.string.live_stream_no_permission);
            }
        }
    }

    private void showErrorDialog(@StringRes int errorMessageResId) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(errorMessageResId)
                .setPositiveButton(R.string.record_video_positive_button, this::onPositiveButtonClick)
                .setNegativeButton(R.string.record_video_negative_button, (dialog1, which) -> dialog1.dismiss())
                .show();
    }

    private void onPositiveButtonClick(DialogInterface dialog, int which) {
        requestStoragePermissions();
    }

    /**
     * The loading indicator stays up until handleLivePrepare gets a result.
     */
    private void startLiveCheck() {
        showDefaultLoading();
        LiveData<ApiResult<LivePrepare>> liveData = liveViewModel.prepareLive();
        liveData.observe(this, this::handleLivePrepare);
    }

    /**
     * The floating window's anchor uid is recorded first, then the window and the shared player
     * are shut down before permissions are checked and the live flow starts.
     */
    public void startLiveFlow() {
        reportAnchorUid();
        FloatingWindowManager.getInstance().removeFromActivity(this);
        FloatingWindowManager.getInstance().reset();
        LivePlayer.getInstance().stop();
        LivePlayer.getInstance().release();
        requestStoragePermissions();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.TAB_LIVE);
    }

    /**
     * Only records when a floating window currently holds an anchor.
     */
    private void reportAnchorUid() {
        Anchor anchor = FloatingWindowManager.getInstance().getAnchor();
        if (null != anchor) {
            AnchorViewRecorder.record(anchor.getUserBase().getUid());
        }
    }

    /**
     * Asks for camera, microphone and both storage permissions together; if all four are already
     * held it skips the system prompt and goes straight to startLiveCheck.
     */
    private void requestStoragePermissions() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (PermissionUtils.hasPermissions(this, permissions)) {
            startLiveCheck();
        } else {
            PermissionUtils.requestPermissions(this, permissions, 300);
        }
    }

    /**
     * S_OK hides loading and opens LivePushActivity with the prepared data; F_FORBIDDEN hides
     * loading and shows the server message in a confirm dialog. Any other status passes the
     * message to showMessage with false.
     */
    private void handleLivePrepare(ApiResult apiResult) {
        switch (apiResult.getStatus()) {
            case S_OK:
                dismissLoading();
                LivePrepare livePrepare = (LivePrepare) apiResult.getData();
                startActivity(LivePushActivity.createIntent(this, livePrepare));
                break;
            case F_FORBIDDEN:
                dismissLoading();
                showConfirmMessage(apiResult.getMessage());
                break;
            default:
                showMessage(apiResult.getMessage(), false);
                break;
        }
    }

    /**
     * A new dialog each time, with only an OK button that closes it.
     */
    private void showConfirmMessage(String message) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(false);
        confirmDialog.setMessage(message);
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOkListener(view -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on start and removed in onPause, so the floating window shows only while this
        // activity is in the foreground.
        FloatingWindowManager.getInstance().addToActivity(this);
    }

    @Override
    protected void onResume() {
        // An exception from the base onResume is logged and swallowed so the steps below still
        // run.
        try {
            super.onResume();
        } catch (Exception e) {
            Logger.e("MainActivity", e.getMessage());
        }

        if (homeTabSelected) {
            EventBus.getDefault().post(new ShowEvent());
        }
        // Read on every resume because the user can change notification permission in system
        // settings while away.
        boolean notifyEnabled = AppInstallChecker.isNotificationEnabled(this);
        NotificationStateLiveData.getInstance().setNotificationState(notifyEnabled);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatingWindowManager.getInstance().removeFromActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posted on every stop for subscribers to react to the screen leaving view.
        EventBus.getDefault().post(new ClearEvent());
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event handler runs during teardown; the shared player, network
        // clients, IM state and connector set up for the session are then released before the view
        // binding.
        EventBus.getDefault().unregister(this);
        FloatingWindowManager.getInstance().reset();
        LivePlayer.getInstance().stop();
        LivePlayer.getInstance().release();
        BaseUrlManager.release();
        ApiClient.release();
        SyncApiClient.release();
        IMStateLiveData.getInstance().reset();
        IMConnector.stop();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so the value is part of the state the framework saves.
        outState.putInt("current_tab_index", currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.apply(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the notify type is read from the new intent; check-in and banner extras are not
        // re-read, and the tab is chosen again from it.
        notifyType = intent.getStringExtra("notify_type");
        showInitialTab();
    }

    public void setTabBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        mTabLl.setVisibility(visibility);
    }

    @Subscribe
    public void onIMConnState(com.sm.im.client.mqtt.event.ConnStateEvent event) {
        com.sm.im.client.mqtt.event.ConnStateEvent.State state = event.getState();
        switch (state) {
            case CONNECTED:
                IMStateLiveData.getInstance().setState(IMState.CONNECT_SUCCESS);
                Logger.d("MainActivity", "Connected to IM server");
                clearPendingRequest();
                break;
            case CORRUPTED:
                IMStateLiveData.getInstance().setState(IMState.CONNECT_FAIL);
                Logger.d("MainActivity", "Connection lost to IM server");
                break;
            case DISCONNECTED:
                Logger.d("MainActivity", "Disconnected from IM server");
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onConnectEvent(com.sm.im.client.mqtt.event.ConnectEvent event) {
        Optional<MqttException> exception = event.getException();
        // Both the Optional and its content are checked, as either can be empty.
        if (null != exception && null != exception.orNull()) {
            int reasonCode = exception.orNull().getReasonCode();
            // Rejected credentials end the session
            if (reasonCode == MqttException.REASON_CODE_FAILED_AUTHENTICATION ||
                    reasonCode == MqttException.REASON_CODE_NOT_AUTHORIZED) {
                kickToLogin();
                return;
            }
        }

        com.sm.im.client.mqtt.connect.ConnectResult connectState = event.getResult();
        // Only a first, successful connection flushes the recorded anchor views and starts a new
        // record; reconnects leave them as they are.
        if (!event.isReconnect() && connectState == com.sm.im.client.mqtt.connect.ConnectResult.SUCCESS) {
            AnchorViewRecorder.report();
            AnchorViewRecorder.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onKickEvent(KickEvent event) {
        String clientId = event.getClientId();
        // The kick applies only when its client id equals the one stored in the IM settings, so a
        // kick aimed at another client is ignored.
        String currentClientId = new IMSettingsRepo().load().getClientId();
        if (currentClientId.equals(clientId)) {
            kickToLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNotificationOpenRemindEvent(NotificationOpenRemindEvent event) {
        if (event.isRemind()) {
            checkNotificationRemind();
        }
    }

    /**
     * Nothing happens when the manager has this reminder turned off or notifications are already
     * on. The reminder is recorded before the dialog shows.
     */
    private void checkNotificationRemind() {
        NotificationOpenRemindManager notificationOpenRemindManager = new NotificationOpenRemindManager();
        if (!notificationOpenRemindManager.mainRemindEnabled()) {
            return;
        }
        boolean notifyEnabled = AppInstallChecker.isNotificationEnabled(this);
        if (!notifyEnabled) {
            notificationOpenRemindManager.recordMainRemind();
            showNotificationRemindDialog();
        }
    }

    /**
     * Built once and reused; the isAdded check prevents stacking the same dialog twice.
     */
    private void showNotificationRemindDialog() {
        if (null == confirmDialog) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.notification_setting_desc));
            confirmDialog.setCancelVisible(false);
            confirmDialog.setOkListener(this::onDialogDismissClick);
        }
        if (!confirmDialog.isAdded()) {
            confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
        }
    }

    private void onDialogDismissClick(View view) {
        confirmDialog.dismissAllowingStateLoss();
        AppInstallChecker.openLogin(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSchemeOpen(SchemeEvent event) {
        // Clears every sticky event, not only SchemeEvent, so the same request is not delivered
        // again.
        EventBus.getDefault().removeAllStickyEvents();
        pendingRequest = event;
        // With IM already connected the request opens at once; otherwise it waits for the
        // CONNECTED state in onIMConnState.
        if (IMStateLiveData.getInstance().getValue().equals(IMState.CONNECT_SUCCESS)) {
            clearPendingRequest();
        }
    }

    private void clearPendingRequest() {
        if (null != pendingRequest) {
            // The field is cleared before open runs, so a second call during or after it cannot
            // open the same request twice.
            SchemeEvent request = pendingRequest;
            pendingRequest = null;
            request.open();
        }
    }

    /**
     * Hands LoginActivity a KICK-type logout message, then finishes so back navigation cannot
     * return here.
     */
    private void kickToLogin() {
        LogoutInfo logoutInfo = new LogoutInfo();
        logoutInfo.setType(LogoutInfo.Type.KICK.name());
        logoutInfo.setContent(getString(R.string.kick_to_login));
        startActivity(LoginActivity.createIntent(this, logoutInfo));
        finish();
    }
}
