/*
 * Shows live anchors near the user's location in a two-column grid, and falls back to a
 * recommended first page whenever no nearby list can be shown. A small state machine in
 * locationState (not granted, loading, loaded, disabled) decides what the shared header view says
 * and which request refreshByState sends. loadData() seeds that state from the location cached in
 * LocationRepo. Permission and GPS-settings results start LocationService, whose LocationEvent
 * arrives on the main thread through EventBus, stores the location and runs refreshByState again.
 * Nearby page requests capture requestSeq so that replies belonging to an older refresh are
 * dropped.
 */
package com.sm.pl.ui.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.NearbyAnchor;
import com.sm.pl.data.repository.LocationRepo;
import com.sm.pl.event.LocationEvent;
import com.sm.pl.event.PermissionEvent;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.service.lbs.LocationInfo;
import com.sm.pl.service.lbs.LocationService;
import com.sm.pl.ui.home.adapter.NearbyAdapter;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.util.PermissionUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.vm.LoginViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyLiveFragment extends BaseLiveFragment {
    // 定位状态
    private static final int LOCATION_STATE_NOT_GRANTED = 1;
    private static final int LOCATION_STATE_LOADING = 2;
    private static final int LOCATION_STATE_LOADED = 3;
    private static final int LOCATION_STATE_DISABLED = 4;

    /**
     * REQUEST_GPS_SETTINGS is matched in onActivityResult; onRequestPermissionsResult does not
     * look at its request code, so any permission result is handled as the location request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 210;
    private static final int REQUEST_GPS_SETTINGS = 2;

    private LoginViewModel loginViewModel;
    /**
     * Last known position; null means no usable position, and anchorNearby then sends latitude and
     * longitude 0.
     */
    private LocationInfo locationInfo;
    /**
     * Holds one of the LOCATION_STATE_* values; initData sets the first value and every later
     * transition goes through the event, permission and locating methods.
     */
    private int locationState;
    private LocationRepo locationRepo;

    /**
     * One header instance, inflated once, is added and removed by several branches, which is why
     * each add is guarded by getHeaderLayoutCount() == 0 so it never appears twice.
     */
    private View headerView;
    private ProgressBar loadingBar;
    private AppCompatTextView tipText;
    private AppCompatTextView messageText;
    private AppCompatTextView actionButton;

    /**
     * Handles the recommended fallback list; the header is kept on top so the state message stays
     * above these anchors, and tipText is visible only when there is at least one anchor.
     */
    private void onFirstPageResult(ApiResult<List<Anchor>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(headerView);
            }
            List<Anchor> anchors = result.getData();
            if (anchors == null || anchors.isEmpty()) {
                tipText.setVisibility(View.GONE);
                adapter.setNewData(null);
            } else {
                tipText.setVisibility(View.VISIBLE);
                adapter.setNewData(anchors);
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            tipText.setVisibility(View.GONE);
            adapter.setNewData(null);
        }
    }

    /**
     * What the header button does depends on the state at click time; in the loading state nothing
     * happens, and startLocating hides the button then.
     */
    private void onActionClick(View view) {
        switch (locationState) {
            case LOCATION_STATE_NOT_GRANTED: {
                checkLocationPermission(true);
                break;
            }
            case LOCATION_STATE_LOADED: {
                refreshData();
                break;
            }
            case LOCATION_STATE_DISABLED: {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The settings screen is opened for a result so onActivityResult can check GPS
                // again on return.
                startActivityForResult(intent, REQUEST_GPS_SETTINGS);
                break;
            }
        }
    }

    private void onPageResult(boolean cleanAll, ApiResult<List<NearbyAnchor>> result) {
        showNearbyResult(cleanAll, result);
    }

    /**
     * Locating starts only if both coarse and fine location are held. With requestNow false no
     * system dialog is shown: the state becomes not granted and the permission message appears
     * over recommended anchors, and the header button later calls this with true.
     */
    private void checkLocationPermission(boolean requestNow) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionUtils.hasPermissions(getContext(), permissions)) {
            // 已授权
            startLocating();
        } else {
            if (requestNow) {
                PermissionUtils.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSION);
            } else {
                locationState = LOCATION_STATE_NOT_GRANTED;
                refreshByState(true);
            }
        }
    }

    /**
     * Only the first page of a refresh, or the next page on load-more, is fetched here. The
     * current requestSeq is captured; refreshByState(true) increments it, so a reply that arrives
     * after a newer full refresh fails the seq check and is ignored.
     */
    private void anchorNearby(boolean cleanAll) {
        double latitude = 0d;
        double longitude = 0d;
        if (locationInfo != null) {
            latitude = locationInfo.getLatitude();
            longitude = locationInfo.getLongitude();
        }

        int seq = requestSeq;
        anchorViewModel.fetchNearbyAnchors(offset, pageSize, latitude, longitude).observe(this, result -> {
            if (seq == requestSeq) {
                onPageResult(cleanAll, result);
            }
        });
    }

    private void loadFirstPage() {
        // Always asks for offset 0 and 10 items, whatever the current paging position.
        anchorViewModel.fetchNearbyPage(0, 10).observe(this, result -> onFirstPageResult(result));
    }

    /**
     * Puts the header into its loading look and sets the state to loading before starting
     * LocationService; the outcome comes back later as a LocationEvent handled by onLocationEvent.
     */
    private void startLocating() {
        if (adapter.getHeaderLayoutCount() == 0) {
            adapter.addHeaderView(headerView);
        }
        // 加载中
        loadingBar.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        messageText.setText(R.string.loading_nearby_anchors);
        locationState = LOCATION_STATE_LOADING;
        context.startService(LocationService.createIntent(context));
    }

    /**
     * For load-more, an empty page ends paging and a non-empty page is appended. For a full
     * refresh, an empty page keeps the header with the no-nearby message and a refresh button and
     * loads recommended anchors, while a non-empty page removes the header and replaces the list.
     * A failed result goes to finishLoad with the same flag.
     */
    private void showNearbyResult(boolean cleanAll, ApiResult<List<NearbyAnchor>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<NearbyAnchor> anchors = result.getData();
            if (!cleanAll) {
                if (anchors == null || anchors.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    // Called before addData so the new page is checked against the items the
                    // adapter already holds.
                    removeDuplicates(adapter.getData(), anchors);
                    adapter.addData(anchors);
                    adapter.loadMoreComplete();
                }
            } else {
                if (anchors == null || anchors.isEmpty()) {
                    if (adapter.getHeaderLayoutCount() == 0) {
                        adapter.addHeaderView(headerView);
                    }
                    // 获取不到位置或者获取不到附近主播，加载推荐主播
                    loadingBar.setVisibility(View.GONE);
                    messageText.setText(R.string.no_nearby_anchors);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.refresh_current_tab);
                    loadFirstPage();
                } else {
                    adapter.removeHeaderView(headerView);
                    adapter.setNewData(anchors);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            }
        } else {
            finishLoad(cleanAll);
        }
    }

    /**
     * gapInterval is 2 × 60 × 60 × 1000 = 7,200,000 ms, or two hours. With a timestamp of T, now =
     * T + 7,200,000 is still fresh and T + 7,200,001 is stale. A null location is never fresh.
     */
    private boolean isLocationFresh() {
        final long gapInterval = 2 * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        return locationInfo != null && now <= locationInfo.getTimestamp() + gapInterval;
    }

    /**
     * Only the GPS provider is checked, so a device with only network location switched on counts
     * as disabled here.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Central dispatcher for both refresh and load-more. A full refresh first bumps requestSeq so
     * every nearby reply still in flight is discarded, then the state picks the header look and
     * the request. Load-more always asks for more nearby anchors with the current location.
     */
    private void refreshByState(boolean cleanAll) {
        if (cleanAll) {
            requestSeq++;
            switch (locationState) {
                // 初始
                case LOCATION_STATE_NOT_GRANTED: {
                    if (adapter.getHeaderLayoutCount() == 0) {
                        adapter.addHeaderView(headerView);
                    }
                    // 权限未授权，加载推荐主播
                    loadingBar.setVisibility(View.GONE);
                    messageText.setText(R.string.nearby_anchors_permission_title);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.open_current_permission);
                    loadFirstPage();
                    break;
                }
                // 加载中
                case LOCATION_STATE_LOADING: {
                    startLocating();
                    break;
                }
                // 加载完成
                case LOCATION_STATE_LOADED: {
                    anchorNearby(true);
                    break;
                }
                // 加载失败
                case LOCATION_STATE_DISABLED: {
                    // In the disabled state locationInfo is non-null only when onLocationEvent
                    // kept a cached location under two hours old; that position is still used to
                    // query nearby anchors.
                    if (locationInfo == null) {
                        if (adapter.getHeaderLayoutCount() == 0) {
                            adapter.addHeaderView(headerView);
                        }
                        // 获取不到位置，加载推荐主播
                        loadingBar.setVisibility(View.GONE);
                        messageText.setText(R.string.no_nearby_anchors_no_location);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(R.string.goto_open_gps);
                        loadFirstPage();
                    } else {
                        anchorNearby(true);
                    }
                    break;
                }
            }
        } else {
            anchorNearby(false);
        }
    }

    /**
     * Sends the located city and coordinates to LoginViewModel.checkLogin2; the observed result is
     * not read here.
     */
    private void checkLogin(LocationInfo info) {
        String city = info.getCity();
        double latitude = info.getLatitude();
        double longitude = info.getLongitude();

        loginViewModel.checkLogin2(city, latitude, longitude)
                .observe(this, result -> {
                });
    }

    private void initHeaderViews() {
        // Inflated without a parent; the adapter attaches it as a header later.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_nearby_anchor_loading_state, null);
        loadingBar = headerView.findViewById(R.id.progress);
        tipText = headerView.findViewById(R.id.tip_text);
        messageText = headerView.findViewById(R.id.message_text);
        actionButton = headerView.findViewById(R.id.action_button);

        actionButton.setOnClickListener(v -> onActionClick(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the GPS settings request is handled; if GPS is still off, the header keeps its
            // open-GPS button and nothing is reloaded.
            case REQUEST_GPS_SETTINGS: {
                if (isGpsEnabled()) {
                    // 已开启GPS
                    startLocating();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops LocationEvent and PermissionEvent delivery once the view, and the header they
        // update, is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success the state becomes loaded and the repository's location is stored before
     * checkLogin. On failure a toast is shown, the state becomes disabled, and a cached location
     * is kept only if it is under two hours old. Both paths end in a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent event) {
        if (event.isSuccess()) {
            locationState = LOCATION_STATE_LOADED;
            // 定位成功
            locationInfo = locationRepo.getLocationInfo();
            checkLogin(locationInfo);
        } else {
            ToastUtils.showToast(context, R.string.location_disabled_loadding_failed);
            locationState = LOCATION_STATE_DISABLED;
            locationInfo = locationRepo.getLocationInfo();
            if (locationInfo == null || !isLocationFresh()) {
                // 之前没有定位过，或距上次定位已超过2小时
                locationInfo = null;
            }
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(headerView);
            }
            // 获取不到位置，加载推荐主播
            loadingBar.setVisibility(View.GONE);
            messageText.setText(R.string.no_nearby_anchors_no_location);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.goto_open_gps);
        }
        refreshByState(true);
    }

    /**
     * Reacts to a grant reported through EventBus; setting the loading state makes refreshByState
     * call startLocating. Denials are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationPermissionEvent(PermissionEvent event) {
        if (event.isGranted()) {
            locationState = LOCATION_STATE_LOADING;
            refreshByState(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Locating starts only when every requested permission was granted; any denial falls back
        // to the not-granted header with recommended anchors.
        if (PermissionUtils.isAllGranted(grantResults)) {
            startLocating();
        } else {
            // 已拒绝
            locationState = LOCATION_STATE_NOT_GRANTED;
            // 请求失败，加载推荐主播
            refreshByState(true);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initHeaderViews();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        locationRepo = new LocationRepo();
        // 初始化定位状态（6.0以上为未授权定位权限状态，以下为就绪状态，6.0以上并不一定总是未授权状态，需要动态获取）
        locationState = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? LOCATION_STATE_NOT_GRANTED : LOCATION_STATE_LOADING;
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    protected void loadData(boolean cleanAll) {
        // Refresh and load-more both go through the location state instead of requesting directly.
        refreshByState(cleanAll);
    }

    @Override
    protected void loadData() {
        // 初始化位置信息
        locationInfo = locationRepo.getLocationInfo();

        if (isLocationFresh()) {
            // 定位过后数据是新鲜的（距上次定位不到两个小时），根据本地数据请求一次最新数据
            locationState = LOCATION_STATE_LOADED;
            refreshByState(true);
        } else {
            // 重新定位
            locationInfo = null;
            if (locationState == LOCATION_STATE_NOT_GRANTED || locationState == LOCATION_STATE_DISABLED) {
                checkLocationPermission(false);
            } else if (locationState == LOCATION_STATE_LOADING) {
                startLocating();
            }
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two anchors per row.
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // Repeated taps on the same view are ignored before anything is recorded or opened.
        if (ClickUtils.isRapidClick(view)) {
            return;
        }
        Anchor anchor = (Anchor) adapter.getItem(position);
        if (anchor == null) {
            return;
        }
        // The anchor's uid is recorded before the live room is opened and the entry event is
        // tracked.
        AnchorViewRecorder.record(anchor.getUserBase().getUid());
        openLive(position, 15);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_FOLLOW);
    }

    @Override
    protected List<Anchor> getAnchors2() {
        // Returns the adapter's own data list, so it reflects whatever page set is currently
        // shown.
        return adapter.getData();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new NearbyAdapter(null);
    }
}
