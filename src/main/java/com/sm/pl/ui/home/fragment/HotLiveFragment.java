/*
 * Shows the hot live tab: a list whose header views hold a banner, a bulletin strip and a top
 * anchor grid, then a middle anchor grid, then a country grid, followed by the main anchor list.
 * loadData(boolean) asks anchorViewModel for a page of anchors. On a refresh, bindAnchors splits
 * the page across the top grid, the middle grid and the main list, based on its size and whether
 * countries are cached; later pages are only appended to the main list. Bulletins and countries
 * are fetched by loadData() only when isStale() is true, and countries are read at the next
 * refresh bind, so countries arriving after the anchors appear only on a later refresh.
 * getAnchors2 joins the three anchor lists in top, middle, main order, and each click handler
 * turns its grid-local position into an index in that joined list before calling openLive.
 */
package com.sm.pl.ui.home.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.Bulletin;
import com.sm.pl.data.model.LiveCountry;
import com.sm.pl.data.model.LiveHotData;
import com.sm.pl.download.RoundedBannerImageLoaderAlt;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.PageRouter;
import com.sm.pl.ui.home.activity.CountryLiveActivity;
import com.sm.pl.ui.home.adapter.LiveAdapter;
import com.sm.pl.ui.home.adapter.LiveCountryAdapter;
import com.sm.pl.ui.widget.bulletinview.BulletinView;
import com.sm.pl.util.ClickUtils;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ScreenUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Three anchor lists share the LiveAdapter type: topAdapter and bottomAdapter sit inside header
 * views, while the inherited adapter, built by createAdapter, holds the scrolling remainder and
 * receives further pages.
 */
public class HotLiveFragment extends BaseLiveFragment {
    private Banner banner;
    private RecyclerView anchorRecycler;
    private BulletinView bulletinView;
    /**
     * Kept after bindBanners so openBanner can map a banner click position back to its deeplink;
     * it is replaced only on a refresh.
     */
    private List<com.sm.pl.data.model.Banner> banners;
    /**
     * Set only by a successful country response and read by bindAnchors to decide whether a
     * refresh with more than 20 anchors gets the middle grid and country header.
     */
    private List<LiveCountry> countries;
    private LiveAdapter topAdapter;
    private LiveAdapter bottomAdapter;
    private LiveCountryAdapter countryAdapter;
    /**
     * These header views are created once in initView; afterwards only their visibility and
     * contents change.
     */
    private View topSection;
    private View middleSection;
    private View countryHeader;

    public static HotLiveFragment newInstance() {
        return new HotLiveFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The order of the addHeaderView calls fixes the on-screen order of top block, middle grid
        // and country grid; the country header starts hidden until a refresh with countries shows
        // it.
        topSection = createTopView();
        middleSection = createBottomView();
        countryHeader = createCountryView();
        countryHeader.setVisibility(View.GONE);

        adapter.addHeaderView(topSection);
        adapter.addHeaderView(middleSection);
        adapter.addHeaderView(countryHeader);
    }

    @Override
    protected void loadData(boolean refresh) {
        if (refresh) {
            // A refresh resets the top grid's selectedPosition to -1 before the new data arrives.
            topAdapter.selectedPosition=-1;
        }
        // requestSeq is captured now and compared when the response arrives; if it has changed in
        // between, the response is dropped so an older request cannot overwrite newer data.
        int seq = requestSeq;
        anchorViewModel.getAnchors(offset, pageSize).observe(this, anchorResponse -> {
            if (seq == requestSeq) {
                handleAnchorResult(refresh, anchorResponse);
            }
        });
    }

    @Override
    protected void loadData() {
        // Bulletins and countries are requested only when isStale() is true; the base loading runs
        // either way.
        if (isStale()) {
            observeBulletins();
            observeCountries();
        }
        super.loadData();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Each call returns a new two-column grid; createTopView and createBottomView call it too,
        // because one LayoutManager cannot be attached to more than one RecyclerView.
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // avoid rapid double click
        if (ClickUtils.isRapidClick(view)) return;

        Anchor anchor = (Anchor) adapter.getItem(position);
        if (anchor == null) return;

        // The position is local to the main list, so the sizes of the top and middle grids are
        // added to get the index in getAnchors2's list; for example, 6 top anchors, 14 middle
        // anchors and position 3 give 23.
        int totalItem = position;

        //If the top will have some elements,add top elements size
        if (topAdapter.getData() != null && !topAdapter.getData().isEmpty()) {
            totalItem += topAdapter.getData().size();
        }
        //If the middle will have some elements,add middle elements size
        if (bottomAdapter.getData() != null && !bottomAdapter.getData().isEmpty()) {
            totalItem += bottomAdapter.getData().size();
        }

        AnchorViewRecorder.record(anchor.getUserBase().getUid());
        openLive(totalItem, 11);

        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_HOT);
    }

    /**
     * Middle-grid taps go to onTopAnchorClick, which reads the anchor from bottomAdapter.
     */
    private void onBottomItemClick(BaseQuickAdapter adapter, View view, int position) {
        onTopAnchorClick(view, position);
    }

    /**
     * cover_layout triggers followAnchor and info_layout opens the dislike dialog, each with the
     * middle grid's item and adapter; other child ids are ignored.
     */
    private void onBottomItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.cover_layout) {
            followAnchor(bottomAdapter.getItem(position), position, adapter);
        } else if (id == R.id.info_layout) {
            showDislikeDialog(bottomAdapter.getItem(position), position, adapter);
        }
    }

    private void openBanner(int position) {
        // Guards against a click position with no matching banner, including clicks before the
        // first bind.
        if (banners == null || banners.isEmpty() || position >= banners.size()) return;

        PageRouter.openUrlInFragment(this, banners.get(position).getDeeplink());
    }

    /**
     * Same dispatch as the middle grid, but it takes items from topAdapter.
     */
    private void onTopItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.cover_layout) {
            followAnchor(topAdapter.getItem(position), position, adapter);
        } else if (id == R.id.info_layout) {
            showDislikeDialog(topAdapter.getItem(position), position, adapter);
        }
    }

    private void onTopAnchorClick(View view, int position) {
        // avoid rapid double click
        if (ClickUtils.isRapidClick(view)) return;

        Anchor anchor = bottomAdapter.getItem(position);
        if (anchor == null) return;

        AnchorViewRecorder.record(anchor.getUserBase().getUid());
        // Only the top grid comes before the middle grid in getAnchors2's order, so only its size
        // is added: with 6 top anchors, middle position 2 becomes index 8.
        int totalItem = position;

        //If the top will have some elements,add top elements size
        if (topAdapter.getData() != null && !topAdapter.getData().isEmpty()) {
            totalItem += topAdapter.getData().size();
        }

        openLive(totalItem, 11);

        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_HOT);
    }

    private void bindBanners(LiveHotData data) {
        // Banners are stored even when empty, so a later openBanner sees the current list and
        // returns early.
        banners = data.getBanners();
        if (banners == null || banners.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }

        banner.setVisibility(View.VISIBLE);

        // Only image URLs go to the banner widget; click positions index back into banners. The
        // loop variable shadows the banner field only inside the loop.
        List<String> images = new ArrayList<>();
        for (com.sm.pl.data.model.Banner banner : banners) {
            images.add(banner.getImgUrl());
        }
        banner.setImages(images);
        banner.start();
    }

    private void handleAnchorResult(boolean refresh, ApiResult<LiveHotData> result) {
        handleHotResult(refresh, result);
    }

    private void handleHotResult(boolean refresh, ApiResult<LiveHotData> result) {
        // The refresh spinner is stopped on success and failure alike, and for load-more responses
        // as well.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            LiveHotData data = result.getData();
            if (refresh) {
                // Banners are rebound only on a refresh; load-more pages keep the current banners.
                bindBanners(data);
            }

            bindAnchors(refresh, result.getData().getAnchors());
        } else {
            showLoadError(refresh);
        }
    }

    private void bindAnchors(boolean refresh, List<Anchor> anchors) {
        if (refresh) {
            if (anchors == null || anchors.isEmpty()) {
                topSection.setVisibility(View.GONE);
                middleSection.setVisibility(View.GONE);
                countryHeader.setVisibility(View.GONE);
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                topSection.setVisibility(View.VISIBLE);
                anchorRecycler.setVisibility(View.VISIBLE);
                // Only the branch with countries fills the middle grid; the others must not keep
                // its old anchors, which clicks and getAnchors2 would still count.
                bottomAdapter.setNewData(null);

                // A refreshed page is split by size. Up to 6 anchors fill only the top grid. With
                // 7 to 20, 6 go on top and the rest go to the main list. Above 20 with cached
                // countries, indices 6 to 19 (14 anchors) go to the middle grid and 20 onward to
                // the main list. Above 20 without countries, the middle grid stays empty. For 25
                // anchors with countries, that gives 6 top, 14 middle and 5 main.
                int size = anchors.size();
                if (size <= 6) {
                    middleSection.setVisibility(View.GONE);
                    countryHeader.setVisibility(View.GONE);
                    topAdapter.setNewData(anchors);
                    // The main list gets no items in this branch, so the current empty view is
                    // stripped of its children before setNewData(null) would display it.
                    if (adapter.getEmptyView() != null) {
                        ((ViewGroup) adapter.getEmptyView()).removeAllViews();
                    }
                    adapter.setNewData(null);
                } else if (size <= 20) {
                    middleSection.setVisibility(View.GONE);
                    countryHeader.setVisibility(View.GONE);
                    topAdapter.setNewData(new ArrayList<>(anchors.subList(0, 6)));
                    adapter.setNewData(new ArrayList<>(anchors.subList(6, anchors.size())));
                } else if (countries != null && !countries.isEmpty()) {
                    middleSection.setVisibility(View.VISIBLE);
                    countryHeader.setVisibility(View.VISIBLE);
                    topAdapter.setNewData(new ArrayList<>(anchors.subList(0, 6)));
                    bottomAdapter.setNewData(new ArrayList<>(anchors.subList(6, 20)));

                    // Countries are handed to the grid only while it is empty, so later refreshes
                    // keep the first list even if countries has changed since.
                    if (countryAdapter.getData() == null || countryAdapter.getData().isEmpty()) {
                        countryAdapter.setNewData(countries);
                    }

                    adapter.setNewData(new ArrayList<>(anchors.subList(20, anchors.size())));
                } else {
                    middleSection.setVisibility(View.GONE);
                    countryHeader.setVisibility(View.GONE);
                    topAdapter.setNewData(new ArrayList<>(anchors.subList(0, 6)));
                    adapter.setNewData(new ArrayList<>(anchors.subList(6, anchors.size())));
                }

                // Turns load-more off when the main list's first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            if (anchors == null || anchors.isEmpty()) {
                // An empty later page means there is nothing more, so load-more is ended.
                adapter.loadMoreEnd();
            } else {
                // Existing top, middle and main anchors are passed with the new page to removeDuplicates
                // before the page is added.
                appendAnchors(anchors);
                adapter.addData(anchors);
                adapter.loadMoreComplete();
            }
        }
    }

    private void appendAnchors(List<Anchor> anchors) {
        // The three current lists are combined into a new list, so an anchor shown in any grid
        // counts as already present.
        List<Anchor> oldAnchors = new ArrayList<>(topAdapter.getData());
        oldAnchors.addAll(bottomAdapter.getData());
        oldAnchors.addAll(adapter.getData());

        removeDuplicates(oldAnchors, anchors);
    }

    private void handleCountryResult(ApiResult result) {
        if (result.isSuccess()) {
            // Only stored; nothing is redrawn here, so the country grid reflects this list at the
            // next refresh with more than 20 anchors.
            countries = (List<LiveCountry>) result.getData();
        }
    }

    private View createTopView() {
        // Inflated without a parent; initView attaches it through addHeaderView.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_live_hot_top, null);
        banner = view.findViewById(R.id.banner);
        bulletinView = view.findViewById(R.id.bulletin_view);
        anchorRecycler = view.findViewById(R.id.horizontal_recycler_view);
        anchorRecycler.setLayoutManager(createLayoutManager());
        topAdapter = new LiveAdapter();
        topAdapter.bindToRecyclerView(anchorRecycler);
        topAdapter.setOnItemClickListener((adapter2, view1, position) -> onTopItemClick(adapter2, view1, position));
        topAdapter.setOnItemChildClickListener((adapter, view1, position) -> onTopItemChildClick(adapter, view1, position));

        ViewGroup.MarginLayoutParams params = ((LinearLayoutCompat.LayoutParams) banner.getLayoutParams());
        // The banner width is screen width minus 16dp, and its height keeps an 80:345 ratio using
        // integer division; if dpToPx(16) returns 48 on a 1080px screen, the width is 1032 and the
        // height is 1032*80/345 = 239.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(16);
        params.width = width;
        params.height = width * 80 / 345;

        // Forces left-to-right layout for the banner whatever the locale's direction.
        banner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        banner.setLayoutParams(params);
        banner.setImageLoader(new RoundedBannerImageLoaderAlt());
        banner.setOnBannerListener(position -> openBanner(position));
        bulletinView.setOnBulletinClickListener(bulletin -> onBulletinClick(bulletin));
        return view;
    }

    private View createBottomView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_live_hot_bottom, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        bottomAdapter = new LiveAdapter();
        bottomAdapter.bindToRecyclerView(recyclerView);
        bottomAdapter.setOnItemClickListener((adapter2, view1, position) -> onBottomItemClick(adapter2, view1, position));
        bottomAdapter.setOnItemChildClickListener((adapter, view1, position) -> onBottomItemChildClick(adapter, view1, position));
        return view;
    }

    private View createCountryView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_live_hot_country, null);
        RecyclerView recyclerView = view.findViewById(R.id.country_recycler_view);
        // Countries use a four-column grid instead of the two columns from createLayoutManager.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        countryAdapter = new LiveCountryAdapter();
        countryAdapter.bindToRecyclerView(recyclerView);
        countryAdapter.setOnItemClickListener((adapter, view1, position) -> onCountryItemClick(adapter, view1, position));
        return view;
    }

    private void observeBulletins() {
        miscViewModel.fetchBulletins2().observe(this, bulletinResponse -> handleBulletinResult(bulletinResponse));
    }

    private void handleBulletinResult(ApiResult result) {
        if (result.isSuccess()) {
            List<Bulletin> bulletins = (List<Bulletin>) result.getData();
            // A failed response changes nothing, so the strip keeps whatever it showed before.
            if (bulletins == null || bulletins.isEmpty()) {
                bulletinView.setVisibility(View.GONE);
            } else {
                bulletinView.setVisibility(View.VISIBLE);
                // Old bulletins are cleared before the new list is set.
                bulletinView.clearBulletins();
                bulletinView.setBulletins(bulletins);
            }
        }
    }

    private void onBulletinClick(Bulletin bulletin) {
        int type = bulletin.getType();
        // Only types 0 to 3 open their deeplink; a click on any other type does nothing.
        if (type == 0 || type == 1 || type == 2 || type == 3) {
            PageRouter.openUrlInFragment(this, bulletin.getDeeplink());
        }
    }

    private void observeCountries() {
        anchorViewModel.getCountries().observe(this, countryResponse -> handleCountryResult(countryResponse));
    }

    private void onCountryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The whole country list is copied into a new ArrayList and passed along with the tapped
        // position.
        startActivity(CountryLiveActivity.newIntent(context, new ArrayList(countryAdapter.getData()), position));
    }

    private void onTopItemClick(BaseQuickAdapter adapter, View view, int position) {
        onTopAnchorItemClick(view, position);
    }

    private void onTopAnchorItemClick(View view, int position) {
        // avoid rapid double click
        if (ClickUtils.isRapidClick(view)) return;

        Anchor anchor = topAdapter.getItem(position);
        if (anchor == null) return;

        AnchorViewRecorder.record(anchor.getUserBase().getUid());

        // Top-grid items come first in getAnchors2's list, so the position is used unchanged.
        openLive(position, 11);

        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_HOT);
    }

    private void showLoadError(boolean refresh) {
        if (refresh) {
            // A failed refresh hides all three headers and shows netErrorView over an empty main
            // list.
            topSection.setVisibility(View.GONE);
            middleSection.setVisibility(View.GONE);
            countryHeader.setVisibility(View.GONE);
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            // A failed load-more steps page back by one and marks the load as failed so the
            // adapter can offer another try.
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        // Auto-scroll is stopped before the view is torn down; the null check covers a view
        // destroyed before createTopView ran.
        if (bulletinView != null) {
            bulletinView.stopAutoScroll();
        }
        super.onDestroyView();
    }

    @Override
    protected List<Anchor> getAnchors2() {
        List<Anchor> anchors = new ArrayList<>();
        // The order must stay top, middle, main, because the click handlers build indices by
        // adding the sizes of the lists that come earlier.
        if (!topAdapter.getData().isEmpty()) {
            anchors.addAll(topAdapter.getData());
        }

        if (!bottomAdapter.getData().isEmpty()) {
            anchors.addAll(bottomAdapter.getData());
        }

        anchors.addAll(adapter.getData());
        return anchors;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The main list uses the same item adapter type as the two header grids.
        return new LiveAdapter();
    }
}
