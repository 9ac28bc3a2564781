/*
 * Builds the home screen: a tab strip over a pager of four live lists (follow, recommend, new,
 * nearby), plus search, menu and an animated game-center entry. initData creates the titles and
 * child fragments, and initView binds views with ButterKnife and wires the pager, tab strip and
 * page listener. initEvent then decides whether the game icon is shown. Choosing the nearby page
 * may show a location tip, and accepting it leads to a permission request. Holding location access
 * ends with a PermissionEvent posted on EventBus. onDestroyView releases the bindings, so
 * callbacks that arrive later must check bound views for null.
 */
package com.sm.pl.ui.home.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Checkin;
import com.sm.pl.data.repository.AppConfsRepo;
import com.sm.pl.data.repository.LocationRepo;
import com.sm.pl.event.PermissionEvent;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.BaseFragment;
import com.sm.pl.ui.home.activity.GameCenterActivity;
import com.sm.pl.ui.home.activity.SearchActivity;
import com.sm.pl.ui.home.adapter.HomeTabAdapter;
import com.sm.pl.ui.home.dialog.LocationTipDialog;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;
import com.sm.pl.util.PermissionUtils;
import com.sm.pl.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.status_bar)
    View mStatusBarView;
    @BindView(R.id.game_icon)
    SVGAImageView mGameIv;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabSl;
    @BindView(R.id.tab_content)
    RtlViewPager mPagerVpr;

    /**
     * Set in initView and released in onDestroyView; it stays null if the view was never bound.
     */
    private Unbinder unbinder;

    private String[] tabTitles;
    private HomeTabAdapter tabAdapter;

    /**
     * Taken from getContext in initData and reused for the typeface, permission checks, SVGA
     * parsing and the game-center intent.
     */
    private Context context;

    public static HomeFragment newInstance(Checkin checkin) {
        Bundle args = new Bundle();
        // The check-in record travels in the fragment arguments under the key "checkin".
        args.putParcelable("checkin", checkin);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // initView depends on tabAdapter, tabTitles and context, all assigned in initData.
        // initData must therefore have run first, or these lines fail on a null reference.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtils.adjustForStatusBar(getContext(), mStatusBarView);

        mPagerVpr.setAdapter(tabAdapter);
        // The limit equals the tab count, so every list page stays alive while switching tabs.
        // With 4 titles the limit is 4.
        mPagerVpr.setOffscreenPageLimit(tabTitles.length);

        mPagerVpr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //nothing to do
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change shows the main activity's tab bar again, whichever page is
                // chosen.
                updateMainActivityState(true);
                switch (position) {
                    case 0:
                        AnalyticsTracker.getInstance().trackEvent(TrackEvent.HOME_FOLLOW);
                        break;
                    case 1:
                        AnalyticsTracker.getInstance().trackEvent(TrackEvent.HOME_HOT);
                        break;
                    case 2:
                        AnalyticsTracker.getInstance().trackEvent(TrackEvent.HOME_NEW);
                        break;
                    case 3:
                        // Only the nearby page asks about location; the tip is shown before its
                        // analytics event is sent.
                        requestLocationTip();
                        AnalyticsTracker.getInstance().trackEvent(TrackEvent.HOME_NEARBY);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //nothing to do
            }
        });

        // 设置tab
        mTabSl.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/sspb.otf"));
        // SlidingTabLayout needs the pager to already have an adapter when setViewPager is called,
        // which is why the adapter is set above.
        mTabSl.setViewPager(mPagerVpr);
        // Opens on index 1, the recommend tab, without a scroll animation.
        mTabSl.setCurrentTab(1, false);
    }

    private void updateMainActivityState(boolean needSelected) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTabBarVisible(needSelected);
        }
    }

    private void requestLocationTip() {
        // Runtime location permission exists only from API 23, so older devices never see the tip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        LocationRepo locationRepo = new LocationRepo();
        if (locationRepo.showLocationDialog()) {
            LocationTipDialog dialog = LocationTipDialog.newInstance();
            dialog.setListener(flag -> onLocationTipResult(dialog, flag));
            dialog.show(getChildFragmentManager(), "locationTipDialog");
            // The repo is told to hide the tip as soon as it is shown. Later visits to the nearby
            // tab depend on what showLocationDialog returns then.
            locationRepo.hideLocationDialog();
        }
    }

    private void onLocationTipResult(LocationTipDialog dialog, boolean flag) {
        // The dialog is dismissed in either case, allowing state loss so the call does not throw
        // if the fragment state was already saved. A false flag ends the flow with no permission
        // request.
        dialog.dismissAllowingStateLoss();
        if (flag) {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};

        if (PermissionUtils.hasPermissions(context, permissions)) {
            // 已有定位权限，发送权限事件
            EventBus.getDefault().post(new PermissionEvent(true));
        } else {
            // Request code 200 is the one onRequestPermissionsResult checks. When the permissions
            // are already held, no system callback follows, which is why the event is posted
            // directly above.
            PermissionUtils.requestPermissions(this, permissions, 200);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        this.context = getContext();

        // 加载标题及其Fragment
        tabTitles = new String[]{getString(R.string.follow),
                getString(R.string.recommend),
                getString(R.string.new_anchor),
                getString(R.string.nearby)};

        // The order must match tabTitles and the analytics positions in onPageSelected: 0 is
        // follow, 1 is hot, 2 is new, 3 is nearby.
        List<BaseLiveFragment> fragments = new ArrayList<>();
        fragments.add(FollowLiveFragment.newInstance());
        fragments.add(HotLiveFragment.newInstance());
        fragments.add(NewLiveFragment.newInstance());
        fragments.add(new NearbyLiveFragment());
        // The child fragment manager scopes the pages to this fragment, so they are destroyed
        // together with the home screen.
        tabAdapter = new HomeTabAdapter(getChildFragmentManager(), tabTitles, fragments);
    }

    @Override
    protected void initEvent() {
        // 加载游戏中心入口
        loadGameCenterEntry();
    }

    private void loadGameCenterEntry() {
        AppConfsRepo appConfsRepo = new AppConfsRepo();

        if (appConfsRepo.getConfs().showGameCenter()) {
            SVGAParser parser = new SVGAParser(context);
            // Decoding is asynchronous, so the view may already be unbound when a callback runs;
            // each callback therefore checks mGameIv for null.
            parser.decodeFromAssets("svga/gc.svga", new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (mGameIv != null) {
                        mGameIv.setVisibility(View.VISIBLE);
                        mGameIv.setVideoItem(videoItem);
                        mGameIv.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    if (mGameIv != null) {
                        // A decode failure hides the entry rather than leaving an empty icon.
                        mGameIv.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With the game center switched off in app config, the icon is hidden at once and no
            // asset is parsed.
            mGameIv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.game_icon, R.id.iv_menu, R.id.iv_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search: {
                // 搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));

                AnalyticsTracker.getInstance().trackEvent(TrackEvent.HOME_SEARCH);
                break;
            }
            case R.id.iv_menu: {
                FragmentActivity activity = getActivity();
                // The menu action works only when hosted by MainActivity; in any other activity
                // the tap does nothing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startLiveFlow();
                }
                break;
            }
            case R.id.game_icon: {
                // 游戏入口
                startActivity(GameCenterActivity.newIntent(context));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards the case where initView never ran. Unbinding also nulls the bound views, which
        // the SVGA callbacks rely on.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the location request uses code 200. The event is posted only when every requested
        // permission was granted, and a denial posts nothing.
        if (requestCode == 200 && PermissionUtils.allGranted(grantResults)) {
            EventBus.getDefault().post(new PermissionEvent(true));
        }
    }
}
