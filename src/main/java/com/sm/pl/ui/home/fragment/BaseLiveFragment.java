/*
 * Shows a paged list of live anchors with swipe-to-refresh, load-more, follow and dislike/report
 * actions. Subclasses supply the layout manager, the adapter, the loading and the anchor list.
 * initData registers with EventBus and creates the adapter and view models. initView binds the
 * views and attaches that adapter, so it relies on initData having run first. refreshData resets
 * paging before a first-page load, loadNextPage advances it, and finishLoad handles failed loads.
 * Lazy loading refreshes only when the last refresh is more than five minutes old.
 */
package com.sm.pl.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.data.model.ReportType;
import com.sm.pl.data.model.manager.LiveSlideManager;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.AnchorRefreshEvent;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.MainActivity;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.home.adapter.BaseLiveAdapter;
import com.sm.pl.ui.home.adapter.NearbyAdapter;
import com.sm.pl.ui.home.dialog.DislikeAndReportDialog;
import com.sm.pl.ui.live.activity.LivePlayActivity;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.AnchorViewModel;
import com.sm.pl.vm.MiscViewModel;
import com.sm.pl.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLiveFragment extends LazyFragment {

    @BindView(R.id.room_anchor)
    protected RecyclerView mAnchorRv;
    @BindView(R.id.match_swipe)
    protected SwipeRefreshLayout mRefreshSl;
    private Unbinder unbinder;
    protected NetErrorView netErrorView;
    protected EmptyView emptyView;
    /**
     * Starts at 0, so the first isStale check always triggers a refresh.
     */
    private long lastRefreshTime;
    protected int page;
    protected int offset;
    /**
     * Reset to 30 on every refresh, and used both for offsets and for the page window in
     * removeDuplicates.
     */
    protected int pageSize = 30;
    /**
     * Incremented on each refresh, so a value captured when a request starts differs from the
     * current one once a newer refresh has begun.
     */
    protected int requestSeq;
    protected Context context;
    protected BaseQuickAdapter adapter;
    protected AnchorViewModel anchorViewModel;
    private RelationViewModel relationViewModel;
    protected MiscViewModel miscViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_anchor;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        mAnchorRv.setLayoutManager(createLayoutManager());
        mAnchorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only scrolls while the user drags count. For example, dy = 12 hides the tab bar
                // and dy = -12 shows it; fling and settle scrolls leave the bar as it is.
                int state = recyclerView.getScrollState();
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    toggleMainBar(dy >= 0 ? false : true);
                }
            }

        });

        adapter.bindToRecyclerView(mAnchorRv);
        mRefreshSl.setOnRefreshListener(this::refreshData);

        netErrorView = new NetErrorView(context);
        setupStatusView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);

        emptyView = new EmptyView(context);
        setupStatusView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    /**
     * When newAnchors holds at least pageSize items, its last pageSize items are treated as the
     * newest page, and any equal anchor is removed from oldAnchors. For example, with 70 new items
     * and pageSize 30, indices 40 to 69 form the page. With fewer items than pageSize, nothing is
     * removed. oldAnchors must support removal through its iterator.
     */
    protected void removeDuplicates(List<? extends Anchor> newAnchors, List<? extends Anchor> oldAnchors) {
        if (newAnchors.size() >= pageSize) {
            List<? extends Anchor> pageAnchors = newAnchors.subList(newAnchors.size() - pageSize, newAnchors.size());
            Iterator<? extends Anchor> it = oldAnchors.iterator();
            while (it.hasNext()) {
                Anchor anchor = it.next();
                if (pageAnchors.contains(anchor)) {
                    it.remove();
                }
            }
        }
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected void openLivePlay(int position) {
        // Posting a sticky copy of the whole list lets the started activity pick it up after it is
        // created. position must be a valid index into getAnchors2().
        EventBus.getDefault().postSticky(new ArrayList<Anchor>(getAnchors2()));
        startActivity(LivePlayActivity.createIntent(context, position, getAnchors2().get(position)));
    }

    protected void refreshData() {
        mRefreshSl.setRefreshing(true);
        // The sequence is bumped before loadData so that the new request carries the new value.
        requestSeq++;
        page = 0;
        offset = 0;
        pageSize = 30;
        resetAdapterSelection();
        loadData(true);
        markRefreshTime();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        context = getContext();
        adapter = createAdapter();
        adapter.setHeaderAndEmpty(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, mAnchorRv);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel.class);
        miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
    }

    private void loadNextPage() {
        page++;
        // The offset is derived from the page, for example page 2 with pageSize 30 gives offset
        // 60.
        offset = page * pageSize;
        loadData(false);
    }

    protected abstract void loadData(boolean firstLoad);

    @Override
    protected void loadData() {
        // mRefreshSl is null until initView has bound the views, so a call made earlier does
        // nothing.
        if (mRefreshSl == null) return;
        if (isStale()) {
            refreshData();
        }
    }

    @Override
    protected boolean shouldReload() {
        return true;
    }

    protected void finishLoad(boolean refresh) {
        // A failed refresh shows the network-error view as the empty view and clears the list. A
        // failed load-more steps page back so the next attempt requests the same page again.
        if (refresh) {
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onItemClicked(view, position);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.cover_layout) {
            followAnchor((Anchor) adapter.getItem(position), position, adapter);
        } else if (id == R.id.info_layout) {
            showDislikeDialog((Anchor) adapter.getItem(position), position, adapter);
        }
    }

    protected abstract void onItemClicked(View view, int position);

    protected void openLive(int position, int tab) {
        LiveSlideManager.getInstance().setPage(page);
        LiveSlideManager.getInstance().setSource(tab);
        openLivePlay(position);
    }

    protected void followAnchor(Anchor anchor, int position, BaseQuickAdapter adapter) {
        showDefaultLoading();
        // Sends dislikeUser(true, uid) and observes the result with this fragment as lifecycle
        // owner. The position is taken with indexOf when the result arrives, because the list may
        // have changed in the meantime.
        relationViewModel.dislikeUser(true, anchor.getUserBase().getUid()).observe(this, result -> handleActionResult(adapter, adapter.getData().indexOf(anchor), result));
    }

    protected void openLiveWithCountry(int position, int tab, String country) {
        LiveSlideManager.getInstance().setPage(page);
        LiveSlideManager.getInstance().setSource(tab);
        LiveSlideManager.getInstance().setCountryCode(country);
        openLivePlay(position);
    }

    private void handleActionResult(BaseQuickAdapter adapter, int position, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // The item is removed by the anchor's position when the result arrives, if it is still
            // listed.
            if (position >= 0) {
                adapter.remove(position);
            }
        } else {
            showMessageThenDismiss(result.getMessage(), false);
        }
    }

    protected boolean isStale() {
        // 5 * 60 * 1000 = 300,000 ms, so the data counts as stale more than five minutes after the
        // last refresh.
        boolean isStale = (System.currentTimeMillis() - lastRefreshTime) > 5 * 60 * 1000;
        return isStale;
    }

    private void toggleMainBar(boolean visible) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabBarVisible(visible);
        }
    }

    private void markRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected void showDislikeDialog(Anchor anchor, int position, BaseQuickAdapter adapter) {
        DislikeAndReportDialog dialog = DislikeAndReportDialog.newInstance();
        // The listener's three arguments are forwarded in the same order to reportAnchor.
        dialog.setReportListener((type, message, report) -> {
            reportAnchor(anchor, dialog, adapter, position, type, message, report);
        });
        dialog.show(getChildFragmentManager(), "dard");
    }

    private void reportAnchor(Anchor anchor, DislikeAndReportDialog dialog, BaseQuickAdapter adapter, int position, ReportType type, String other, String message) {
        miscViewModel.dislikeAndReport2(anchor.getUserBase().getUid(), type, other, message).observe(this, result -> {
            handleReportResult(dialog, adapter, adapter.getData().indexOf(anchor), result);
        });
    }

    private void handleReportResult(DislikeAndReportDialog dialog, BaseQuickAdapter adapter, int position, ApiResult result) {
        // The dialog closes only on success. On failure it stays open with a toast, so the user
        // can retry.
        if (result.isSuccess()) {
            dialog.dismissAllowingStateLoss();
            if (position >= 0) {
                adapter.remove(position);
            }
        } else {
            ToastUtils.show(context, result.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void refreshAnchor(AnchorRefreshEvent dislikeEvent) {

        // Matches by uid and copies the live value into the first matching item, then stops. No
        // item is changed if none matches.
        Anchor anchor = dislikeEvent.getAnchor();
        List<Anchor> anchors = getAnchors2();

        for (int i = 0; i < anchors.size(); i++) {
            if (anchors.get(i).getUserBase().getUid() == anchor.getUserBase().getUid()) {

                //更新
                anchors.get(i).setLive(anchor.getLive());

                break;
            }
        }
    }

    protected abstract List<Anchor> getAnchors2();

    private void onNetErrorRefresh(View view) {
        refreshData();
    }

    private void setupStatusView(LinearLayoutCompat emptyView) {
        // The status view fills its parent and centers its content when shown as the adapter's
        // empty view.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
    }

    private void onEmptyRefresh(View view) {
        refreshData();
    }

    private void resetAdapterSelection() {
        // -1 clears the selection on either adapter type; any other adapter is left unchanged.
        if (adapter instanceof BaseLiveAdapter) {
            ((BaseLiveAdapter) adapter).selectedPosition = -1;
        } else if (adapter instanceof NearbyAdapter) {
            ((NearbyAdapter) adapter).selectedPosition = -1;
        }
    }
}
