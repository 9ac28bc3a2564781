/*
 * Runs the settings screen: it shows the app version, shows whether a phone number is bound, opens
 * sub-screens, logs out after confirmation, and checks for and downloads app updates. initEvent
 * reads showNotice, so initView must have run first. Each onResume requests the bind status, whose
 * result sets phoneBound and bindPhoneParam for the phone-row click. An update goes checkVersion →
 * onVersionResult → showVersionDialog → onUpdateConfirmed, then either straight to downloadApk or
 * through the install-permission settings page and back via onActivityResult. The dialogs are
 * created once and reused, and versionInfo carries the fetched update data between these steps.
 */
package com.sm.pl.ui.me.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.sm.pl.data.http.param.BindPhoneParam;
import com.sm.pl.data.model.Country;
import com.sm.pl.data.model.VersionInfo;
import com.sm.pl.download.ApkDownloader;
import com.sm.pl.download.DownloadGuard;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sm.pl.util.AppUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.ui.me.bindphone.BindPhoneActivity;
import com.sm.pl.ui.me.bindphone.BoundActivity;
import com.sm.pl.ui.version.ApkDownloadDialog;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.VersionDialog;
import com.sm.pl.vm.LoginViewModel;
import com.sm.pl.vm.MiscViewModel;

public class SettingActivity extends BaseActivity {

    private MiscViewModel miscViewModel;
    private LoginViewModel loginViewModel;
    private Unbinder unbinder;
    private VersionDialog versionDialog;
    private ApkDownloadDialog apkDownloadDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Set only by a successful version check; onUpdateConfirmed, onActivityResult and downloadApk
     * all read it, so an update can only start after such a check.
     */
    private VersionInfo versionInfo;
    @BindView(R.id.version_tv)
    AppCompatTextView versionTv;
    @BindView(R.id.version_notice_tv)
    AppCompatTextView versionNoticeTv;
    @BindView(R.id.phone_binding_status_tv)
    AppCompatTextView phoneBindingStatusTv;

    /**
     * Becomes true only on an F_DUPLICATE result and false only on a successful check, so other
     * failures keep the previous value.
     */
    private boolean phoneBound;
    private BindPhoneParam bindPhoneParam;
    /**
     * Set by the first bind-status result of any kind; until then a tap on the phone row only
     * re-requests the status.
     */
    private boolean bindStatusLoaded;
    private boolean showNotice;

    /**
     * showNotice travels under the "show_notice" extra, which initView reads back with false as
     * the default.
     */
    public static Intent newIntent(Context context, boolean showNotice) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("show_notice", showNotice);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        showNotice = getIntent().getBooleanExtra("show_notice", false);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
    }

    @Override
    protected void initEvent() {
        // Views must be bound before versionTv and versionNoticeTv are used on the next lines; the
        // Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        String versionName = AppUtils.getVersionName(this);
        versionTv.setText(versionName);
        versionNoticeTv.setVisibility(showNotice ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // unbinder is assigned in initEvent, and unbind nulls the bound view fields and removes
        // the click listeners.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * 每次resume时都查询绑定状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Because it runs on every resume, a change made on the binding screens shows up when this
        // screen returns to the front.
        observeBindStatus();
    }

    /**
     * Shared click target for the eight rows wired in SettingActivity_ViewBinding; all rows except
     * phone binding and language also record an analytics event.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_view:
                startActivity(new Intent(this, FeedbackActivity.class));
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.SETTING_FEEDBACK);
                break;
            case R.id.about_view:
                startActivity(new Intent(this, AboutActivity.class));
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.SETTING_ABOUT);
                break;
            case R.id.version_check_view:
                checkVersion();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.SETTING_VERSION);
                break;
            case R.id.blacklist_view:
                startActivity(new Intent(this, BlacklistActivity.class));
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.SETTING_BLACKLIST);
                break;
            case R.id.logout_view:
                showConfirmDialog();
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.SETTING_LOGOUT);
                break;
            case R.id.return_view:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.SETTING_RETURN);
                finish();
                break;
            case R.id.phone_binding_view:
                onPhoneBindingClicked();
                break;
            case R.id.language_view:
                startActivity(LanguageActivity.getStartIntent(this));
                break;
        }
    }

    private void observeBindStatus() {
        loginViewModel.bindPhoneCheck2().observe(this, this::onBindStatusChanged);
    }

    /**
     * A successful check means no phone is bound. F_DUPLICATE means one is bound, and its data
     * carries the BindPhoneParam used to open BoundActivity. Any other failure still marks the
     * status loaded and redraws the row with the old values.
     */
    private void onBindStatusChanged(ApiResult result) {
        bindStatusLoaded = true;
        if (result.isSuccess()) {
            phoneBound = false;
        } else {
            if (result.getResultCode() == ResultCode.F_DUPLICATE) {
                phoneBound = true;
                bindPhoneParam = (BindPhoneParam) result.getData();
            }
        }
        updateBindingStatusView();
    }

    /**
     * Color, label and leading icon all follow phoneBound alone.
     */
    private void updateBindingStatusView() {
        if (phoneBound) {
            phoneBindingStatusTv.setTextColor(Color.parseColor("#45E68F"));
            phoneBindingStatusTv.setText(getString(R.string.phone_bound));
            phoneBindingStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_bound, 0, 0, 0);
        } else {
            phoneBindingStatusTv.setTextColor(Color.parseColor("#FF3B52"));
            phoneBindingStatusTv.setText(getString(R.string.phone_not_bound));
            phoneBindingStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone_unbound, 0, 0, 0);
        }
    }

    /**
     * Example: a tap before any result arrives only re-requests the status. After an F_DUPLICATE
     * result with data, it opens BoundActivity with that country code and phone. If that data was
     * null, the tap opens nothing.
     */
    private void onPhoneBindingClicked() {
        if (!bindStatusLoaded) {
            observeBindStatus();
            return;
        }
        if (phoneBound) {
            if (bindPhoneParam != null) {
                startActivity(BoundActivity.newIntent(this, new Country(bindPhoneParam.getCountryCode()), bindPhoneParam.getPhone()));
            }
        } else {
            startActivity(BindPhoneActivity.getStartIntent(this, "", true));
        }
    }

    /**
     * The dialog and its listeners are built once; the isAdded check stops a repeated tap from
     * adding the same fragment twice.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog();
            confirmDialog.setMessage(getString(R.string.logout_confirm));
            confirmDialog.setCancelListener(this::onLogoutCancelClicked);
            confirmDialog.setOkListener(this::onLogoutConfirmed);
        }
        if (!confirmDialog.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            confirmDialog.show(transaction, "confirmDialog");
        }
    }

    private void onLogoutCancelClicked(View view) {
        confirmDialog.dismissAllowingStateLoss();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LOGOUT_CANCEL);
    }

    /**
     * Dismisses the dialog, asks the view model to log out, then replaces this screen with the
     * login screen.
     */
    private void onLogoutConfirmed(View view) {
        confirmDialog.dismissAllowingStateLoss();
        loginViewModel.logout();
        startActivity(LoginActivity.getStartIntent(this));
        finish();
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.LOGOUT_CANCEL);
    }

    private void checkVersion() {
        // On success onVersionResult dismisses this loading indicator; on failure it passes the
        // message to showMessage instead.
        showDefaultLoading();
        miscViewModel.fetchVersionInfo2().observe(this, this::onVersionResult);
    }

    private void onVersionResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            this.versionInfo = (VersionInfo) result.getData();
            // A null payload and isUpdate false both lead to the latest-version toast.
            if (versionInfo != null && versionInfo.isUpdate()) {
                showVersionDialog();
            } else {
                ToastUtils.showToast(this, R.string.latest_version);
            }
        } else {
            showMessage(result.getMessage(), false);
        }
    }

    private void showVersionDialog() {
        // Built once from the versionInfo present at the first show; later calls show the same
        // instance.
        if (versionDialog == null) {
            versionDialog = VersionDialog.newInstance(versionInfo);
            versionDialog.setUpdateListener(this::onUpdateConfirmed);
        }
        if (!versionDialog.isAdded()) {
            versionDialog.show(getSupportFragmentManager(), "versionDialog");
        }
    }

    private void onUpdateConfirmed() {
        // When DownloadGuard reports that downloading cannot proceed, only the version dialog is
        // closed and no download starts.
        if (!DownloadGuard.ensureEnabled(this)) {
            versionDialog.dismissAllowingStateLoss();
            return;
        }
        // From Android O (API 26) an APK install needs this app's unknown-sources permission.
        // Without it the user is sent to that settings page with request code 100, the version
        // dialog stays open, and the flow continues in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                versionDialog.dismissAllowingStateLoss();
                showApkDownloadDialog(versionInfo.isForce());
                downloadApk();
            } else {
                //授予权限
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, 100);
            }
        } else {
            //直接通知用户下载安装
            versionDialog.dismissAllowingStateLoss();
            showApkDownloadDialog(versionInfo.isForce());
            downloadApk();
        }
    }

    /**
     * force only takes effect when the dialog is first created; a reused instance keeps the value
     * it was built with.
     */
    private void showApkDownloadDialog(boolean force) {
        if (apkDownloadDialog == null) {
            apkDownloadDialog = ApkDownloadDialog.newInstance(force);
        }
        if (!apkDownloadDialog.isAdded()) {
            apkDownloadDialog.show(getSupportFragmentManager(), "apkDownloadDialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update continues only if the permission is now granted and the result is for request
        // 100. If the user returns without granting it, nothing happens and the version dialog
        // stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
            if (requestCode == 100) {
                if (versionInfo != null) {
                    if (versionDialog != null && versionDialog.isAdded()) {
                        versionDialog.dismissAllowingStateLoss();
                    }
                    showApkDownloadDialog(versionInfo.isForce());
                    downloadApk();
                }
            }
        }
    }

    /**
     * A new ApkDownloader is made per call. Every callback touches the progress dialog only while
     * it is added, so callbacks that arrive after it is gone change nothing.
     */
    private void downloadApk() {
        ApkDownloader downloader = new ApkDownloader();
        try {
            downloader.download(versionInfo.getDownloadUrl(), new ApkDownloader.DownloadListener2() {
                @Override
                public void onProgress(int progress) {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showDownloading();
                        apkDownloadDialog.setProgress(progress);
                    }
                }

                @Override
                public void onFailed() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showFailed();
                    }
                }

                @Override
                public void onPaused() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showPaused();
                    }
                }

                // At success the bar is set to 100; a forced update keeps the dialog on screen,
                // otherwise it is dismissed.
                @Override
                public void onSucceed() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.setProgress(100);
                        if (!versionInfo.isForce()) {
                            apkDownloadDialog.dismissAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onPending() {
                    if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                        apkDownloadDialog.showPending();
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the download is recorded with Crashlytics and
            // shown as a failure in the dialog, if it is showing.
            FirebaseCrashlytics.getInstance().recordException(e);
            if (apkDownloadDialog != null && apkDownloadDialog.isAdded()) {
                apkDownloadDialog.showFailed();
            }
        }
    }
}
