/*
 * Shows newly started live anchors in a three-column grid, with a banner carousel as the list
 * header. Banners are fetched through MiscViewModel into bannerList when shouldReload() allows,
 * and anchors are paged through anchorViewModel. Each full-page anchor result calls
 * bindBannerImages, which shows the banner header only when both banners and anchors have content.
 * shownBannerList keeps the list whose images are on screen so click positions keep matching. Page
 * replies are checked against requestSeq so results of a superseded request are dropped.
 */
package com.sm.pl.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Banner;
import com.sm.pl.download.RoundedBannerImageLoaderAlt;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ScreenUtils;
import com.sm.pl.ui.home.adapter.LiveNewAdapter;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.vm.MiscViewModel;

import java.util.ArrayList;
import java.util.List;

public class NewLiveFragment extends BaseLiveFragment {
    private MiscViewModel miscViewModel2;
    /**
     * Latest successfully fetched banners; they reach the screen only at the next full anchor
     * load, so a banner reply that arrives after the anchors waits for the following refresh.
     */
    private List<Banner> bannerList;
    private List<Banner> shownBannerList;

    private com.youth.banner.Banner bannerView;
    private View headerView;

    public static NewLiveFragment newInstance() {
        return new NewLiveFragment();
    }

    /**
     * A failed fetch leaves the previous bannerList in place.
     */
    private void onBannerResult(ApiResult<List<Banner>> result) {
        if (result.isSuccess()) {
            bannerList = result.getData();
        }
    }

    private void onAnchorPageResult(boolean cleanAll, ApiResult<List<Anchor>> result) {
        onAnchorsLoaded(cleanAll, result);
    }

    /**
     * The position comes from the banner widget and is checked against the banner list whose
     * images are shown before indexing.
     */
    private void onBannerClick(int position) {
        if (shownBannerList == null || shownBannerList.isEmpty() || position >= shownBannerList.size()) {
            return;
        }
        Banner banner = shownBannerList.get(position);
        PageRouter.openUrlInFragment(this, banner.getDeeplink());
    }

    private void removeBannerHeader() {
        // This class adds no header other than headerView, so any header count above zero means
        // the banner is present.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeHeaderView(headerView);
        }
    }

    /**
     * A failed full refresh drops the banner and shows netErrorView over an empty list. A failed
     * load-more steps page back by one, so page does not count the page that failed, then marks
     * load-more failed.
     */
    private void showLoadError(boolean cleanAll) {
        if (cleanAll) {
            removeBannerHeader();
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            --page;
            adapter.loadMoreFail();
        }
    }

    /**
     * Width is the screen width minus 16dp and height keeps an 80:345 ratio with integer division.
     * For example, a 1080 px screen at density 3 gives 1080 − 48 = 1032 px wide and 1032 × 80 /
     * 345 = 239 px high.
     */
    private View createBannerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_new_live_banner, null);
        bannerView = (com.youth.banner.Banner) view.findViewById(R.id.banner);
        // The cast needs the banner's parent in header_new_live_banner to be a LinearLayoutCompat.
        LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) bannerView.getLayoutParams();
        int rawWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(16);
        params.width = rawWidth;
        params.height = rawWidth * 80 / 345;
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        bannerView.setLayoutParams(params);
        bannerView.setImageLoader(new RoundedBannerImageLoaderAlt());
        // 监听图片的单击事件
        bannerView.setOnBannerListener(position -> onBannerClick(position));
        return view;
    }

    private void addBannerHeader() {
        // Guard against adding the shared header a second time.
        if (adapter.getHeaderLayoutCount() <= 0) {
            adapter.addHeaderView(headerView);
        }
    }

    /**
     * Images are added in bannerList order, and that list is kept as shownBannerList, so a click
     * position indexes the same entry.
     */
    private void bindBannerImages(List<Anchor> anchors) {
        // Banners without anchors, or anchors without banners, leave no banner header.
        if (bannerList == null || bannerList.isEmpty() || anchors == null || anchors.isEmpty()) {
            removeBannerHeader();
            return;
        }

        addBannerHeader();

        shownBannerList = bannerList;
        List<String> bannerImageList = new ArrayList<>();
        for (Banner banner : bannerList) {
            bannerImageList.add(banner.getImgUrl());
        }
        bannerView.setImages(bannerImageList);
        bannerView.start();
    }

    private void onAnchorsLoaded(boolean cleanAll, ApiResult<List<Anchor>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<Anchor> anchors = result.getData();
            if (cleanAll) {
                // Banners are bound before the list data is set, so the header state matches this
                // page.
                bindBannerImages(anchors);
                if (anchors == null || anchors.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(anchors);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (anchors == null || anchors.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    removeDuplicates(adapter.getData(), anchors);
                    adapter.addData(anchors);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            showLoadError(cleanAll);
        }
    }

    private void observeBanners() {
        miscViewModel2.fetchNewTabBanners2()
                .observe(this, result -> onBannerResult(result));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headerView = createBannerView();
        // Only the horizontal padding is set, 4dp on each side; the top and bottom padding are
        // kept.
        mAnchorRv.setPadding(DensityUtils.dpToPx(4), mAnchorRv.getPaddingTop(), DensityUtils.dpToPx(4), mAnchorRv.getPaddingBottom());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        miscViewModel2 = ViewModelProviders.of(this).get(MiscViewModel.class);
    }

    @Override
    protected void loadData(boolean cleanAll) {
        // The snapshot lets a later request, which changes requestSeq, make this reply stale.
        int seq = requestSeq;
        anchorViewModel.fetchAnchors(offset, pageSize)
                .observe(this, result -> {
                    if (seq == requestSeq) {
                        onAnchorPageResult(cleanAll, result);
                    }
                });
    }

    @Override
    protected void loadData() {
        // 获取banner数据
        if (shouldReload()) {
            observeBanners();
        }

        super.loadData();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three anchors per row.
        return new GridLayoutManager(context, 3);
    }

    @Override
    protected void onItemClicked(View view, int position) {
        if (ClickUtils.isRapidClick(view)) {
            return;
        }
        Anchor anchor = (Anchor) adapter.getItem(position);
        if (anchor == null) {
            return;
        }
        AnchorViewRecorder.record(anchor.getUserBase().getUid());
        // The anchor's uid is recorded before the room opens, and the entry is tracked as a
        // new-tab event.
        openLive(position, 13);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_NEW);
    }

    @Override
    protected List<Anchor> getAnchors2() {
        return adapter.getData();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveNewAdapter();
    }

}
