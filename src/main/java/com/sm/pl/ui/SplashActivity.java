/*
 * Shows the launch screen and decides where to go next. loadData either forwards a launch with
 * extras to a running MainActivity or runs initAppData, which starts config, resource and preload
 * work, picks a cached splash banner and checks login. A logged-out user goes to LoginActivity.
 * For a logged-in user the check-in result leads either straight to MainActivity (no cached
 * banner) or to the banner with a countdown driven by SplashHandler. The countdown's end, a banner
 * tap or a tap on the countdown text each end in goToMain, which finishes this activity.
 */
package com.sm.pl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.en.download.util.DownloadPathUtils;
import com.sm.pl.R;
import com.sm.pl.cache.CachePaths;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.data.model.Banner;
import com.sm.pl.data.model.Checkin;
import com.sm.pl.data.model.manager.ActivityManager;
import com.sm.pl.data.model.manager.LiveForbidRecordManager;
import com.sm.pl.data.model.manager.UserManager;
import com.sm.pl.data.repository.AppConfsRepo;
import com.sm.pl.data.repository.I18nRepo;
import com.sm.pl.data.repository.LocationRepo;
import com.sm.pl.data.repository.SplashBannerRepo;
import com.sm.pl.download.ResourcePreloader;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.service.lbs.LocationInfo;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.login.activity.LoginActivity;
import com.sm.pl.util.WeakHandler;
import com.sm.pl.util.BackgroundExecutor;
import com.sm.pl.util.AssetUtils;
import com.sm.pl.vm.LoginViewModel;

import java.io.File;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Seconds left in the banner countdown, lowered by one on each tick handled by
     * onCountdownTick.
     */
    private long countdownSeconds = 5;
    private SplashHandler handler;
    private LoginViewModel loginViewModel;
    /**
     * Set only when the first stored banner's image exists in the cache; its image URL is then
     * replaced by the local file path.
     */
    private Banner banner;
    /**
     * Check-in data passed on to MainActivity; it stays null until handleCheckin runs.
     */
    private Checkin checkin;

    @BindView(R.id.banner_iv)
    AppCompatImageView mBannerIv;
    @BindView(R.id.countdown_tv)
    AppCompatTextView mCountdownTv;

    /**
     * loadSplashBanner runs before checkLoginState, so the banner field is already decided when
     * the check-in result reaches handleCheckin.
     */
    private void initAppData() {
        new AppConfsRepo().fetch();
        I18nRepo.getInstance().checkResource();
        new LiveForbidRecordManager().deleteExpire();
        AssetUtils.copyAssets(this, "res", getFilesDir().getPath());
        initBackgroundServices();
        loadSplashBanner();
        checkLoginState();
    }

    /**
     * Without a banner the user goes to MainActivity as soon as check-in returns; with one,
     * message 0 starts the countdown at once.
     */
    private void handleCheckin(ApiResult<Checkin> result) {
        checkin = result.getData();
        if (banner == null) {
            goToMain(false);
        } else {
            showBanner();
            mCountdownTv.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(0);
        }
    }

    private void checkLoginState() {
        if (loginViewModel.isLoggedIn()) {
            LocationInfo locationInfo = new LocationRepo().getLocationInfo();
            String city = locationInfo.getCity();
            double latitude = locationInfo.getLatitude();
            double longitude = locationInfo.getLongitude();
            // Location comes from the values stored in LocationRepo, and the check-in result
            // arrives through an observer tied to this activity.
            loginViewModel.checkLogin2(city, latitude, longitude)
                    .observe(this, result -> handleCheckin(result));
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Each tick shows the current value and schedules the next tick one second later before
     * decrementing. Starting from 5 it shows 5, 4, 3, 2, 1; the sixth tick, about five seconds
     * after the first, finds 0, hides the text and goes to MainActivity.
     */
    private void onCountdownTick() {
        if (countdownSeconds <= 0) {
            if (mCountdownTv != null) {
                mCountdownTv.setVisibility(View.INVISIBLE);
            }
            goToMain(false);
        } else {
            if (mCountdownTv != null) {
                mCountdownTv.setText(String.format(getString(R.string.splash_countdown_template), countdownSeconds));
            }
            handler.sendEmptyMessageDelayed(0, 1000);
            countdownSeconds--;
        }
    }

    /**
     * As a static nested class it keeps no implicit reference to the activity; the WeakHandler
     * base supplies the activity to handleMessage. Every message, whatever its what value, counts
     * as one tick.
     */
    private static class SplashHandler extends WeakHandler<SplashActivity> {
        public SplashHandler(SplashActivity context) {
            super(context);
        }

        @Override
        protected void handleMessage(Message msg, @NonNull SplashActivity activity) {
            activity.onCountdownTick();
        }
    }

    private void initBackgroundServices() {
        BackgroundExecutor.getInstance().execute(() -> {
            // Download directories are cleaned before preloading, and both run in sequence in the
            // same background task.
            ResourcePreloader.cleanDownloadDirs();
            ResourcePreloader.preloadAll();
        });
    }

    private void cancelCountdown() {
        if (handler != null) {
            // Removing all callbacks and messages drops any queued tick so the countdown cannot
            // call goToMain again; setting handler to null makes later calls do nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void loadSplashBanner() {
        SplashBannerRepo repo = new SplashBannerRepo();
        List<Banner> banners = repo.loadBanners();
        if (banners != null && !banners.isEmpty()) {
            Banner banner = banners.get(0);
            String localBannerFullPath = DownloadPathUtils.INSTANCE.getLocalPath(banner.getImgUrl(),
                    CachePaths.getBannerCachePath(), false);
            File localBannerFile = new File(localBannerFullPath);
            // The banner is used only when the cached file is present; otherwise this launch has
            // no banner and handleCheckin goes straight to MainActivity.
            if (!TextUtils.isEmpty(localBannerFullPath) && localBannerFile.exists()) {
                this.banner = banner;
                this.banner.setImgUrl(localBannerFullPath);
            }
        }
        // fetch runs after this launch's choice is made, so whatever it retrieves does not change
        // the banner field here.
        repo.fetch();
    }

    private void showBanner() {
        mBannerIv.setVisibility(View.VISIBLE);
        ImageLoader2.Builder builder = new ImageLoader2.Builder(this);
        builder.noCenterCrop();
        builder.build().into(banner.getImgUrl(), mBannerIv);
    }

    @OnClick({ R.id.banner_iv, R.id.countdown_tv })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_iv:
                // Tapping the banner passes it on to MainActivity, while tapping the countdown
                // skips it.
                goToMain(true);
                break;
            case R.id.countdown_tv:
                goToMain(false);
                break;
        }
    }

    private void goToMain(boolean showBanner) {
        // AppsFlyer's customer user id is set to the current uid before every start of
        // MainActivity from here.
        AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(UserManager.getInstance().getUser().getUid()));
        if (showBanner) {
            // Only the banner path cancels here; on the other paths, pending ticks are cleared in
            // onDestroy.
            cancelCountdown();
            startActivity(MainActivity.createIntentWithBanner(this, checkin, banner));
        } else {
            startActivity(MainActivity.createIntent(this, checkin));
        }
        finish();
    }

    @Override
    protected void loadData() {
        // A launch without extras always runs the full start-up. With extras, a running
        // MainActivity gets a chat notification intent instead and the splash closes without any
        // start-up work.
        if (getIntent().getExtras() == null) {
            initAppData();
        } else {
            if (ActivityManager.getInstance().isRunning(MainActivity.class.getName())) {
                startActivity(MainActivity.createNotifyIntent(this, "chat"));
                finish();
            } else {
                initAppData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The handler and view model are created here because checkLoginState and handleCheckin
        // dereference both.
        handler = new SplashHandler(this);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
}
