/*
 * Shows the live anchors the user follows in a two-column grid and pages them through the view
 * model. loadData asks for a page, and applyAnchorPage either replaces the list on refresh or
 * appends to it on load-more. When a refresh returns no followed anchors, a second request fetches
 * recommended anchors. onFollowDataChanged then shows those under a header view, or shows the
 * empty view if there are none either. Paging state, the adapter and the refresh layout all come
 * from BaseLiveFragment.
 */
package com.sm.pl.ui.home.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.home.adapter.LiveAdapter;
import com.sm.pl.util.ClickUtils;

import java.util.List;

/**
 * 关注直播列表
 */
public class FollowLiveFragment extends BaseLiveFragment {

    private View headerView;

    public static FollowLiveFragment newInstance() {
        FollowLiveFragment fragment = new FollowLiveFragment();
        return fragment;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveAdapter();
    }

    @Override
    protected void onItemClicked(View view, int position) {
        // 防止重复点击
        if (ClickUtils.isRapidClick(view)) {
            return;
        }
        // A position with no item returns without recording the view or opening the room.
        Anchor anchor = (Anchor) adapter.getItem(position);
        if (anchor == null) {
            return;
        }
        AnchorViewRecorder.record(anchor.getUserBase().getUid());
        openLive(position, 12);

        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_FOLLOW);
    }

    @Override
    protected List<Anchor> getAnchors2() {
        return adapter.getData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headerView = inflateHeaderView();
    }

    private View inflateHeaderView() {
        // The header is inflated with no parent, so it starts detached and the adapter attaches it
        // only when recommendations are shown.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_follow_header, null);
        return headerView;
    }

    @Override
    protected void loadData(boolean refresh) {
        // The sequence number is captured when the request starts. If requestSeq differs when the
        // data arrives, the result belongs to an older request and is dropped, so it cannot
        // overwrite newer data.
        int seq = requestSeq;
        anchorViewModel.getFollowAnchors(offset, pageSize)
                .observe(this, data -> {
                    if (seq == requestSeq) {
                        onPageResult(refresh, data);
                    }
                });
    }

    private void onPageResult(boolean refresh, ApiResult anchorsRes) {
        applyAnchorPage(refresh, anchorsRes);
    }

    private void applyAnchorPage(boolean refresh, ApiResult<List<Anchor>> anchorsRes) {
        // The refresh spinner stops for every outcome, failures included, before the result is
        // applied.
        mRefreshSl.setRefreshing(false);
        if (anchorsRes.isSuccess()) {
            List<Anchor> rooms = anchorsRes.getData();

            if (refresh) {
                if (rooms == null || rooms.isEmpty()) {
                    // A refresh with no followed anchors falls back to recommended anchors instead
                    // of showing an empty list.
                    loadFollowData();
                } else {
                    // Real follow data replaces any recommendation header left over from an
                    // earlier empty refresh.
                    adapter.removeHeaderView(headerView);
                    adapter.setNewData(rooms);
                    // 去除空白item，隐藏加载更多效果
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (rooms == null || rooms.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    removeDuplicates(adapter.getData(), rooms);
                    adapter.addData(rooms);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            finishLoad(refresh);
        }
    }

    private void loadFollowData() {
        // Recommendations are always requested from offset 0 with a page size of 10, apart from
        // the fragment's own paging.
        anchorViewModel.getFollowRecommend(0, 10).observe(this, data -> onFollowDataChanged(data));
    }

    private void onFollowDataChanged(ApiResult anchorsRes) {
        if (anchorsRes.isSuccess()) {
            List<Anchor> items = (List<Anchor>) anchorsRes.getData();
            if (items == null || items.isEmpty()) {
                adapter.removeHeaderView(headerView);
                // Clearing the data while the empty view is set shows that view in place of the
                // grid.
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                // The header is added only when none is present, so repeated empty refreshes do
                // not stack copies.
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
                adapter.setNewData(items);
                // 去除空白item，隐藏加载更多效果
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            finishLoad(true);
        }
    }
}
