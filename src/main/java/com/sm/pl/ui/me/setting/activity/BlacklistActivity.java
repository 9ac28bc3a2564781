/*
 * Shows the user's blacklist as a paged list with pull-to-refresh, load-more, and per-row unblock
 * and profile links. refreshList and loadMore set an offset and call observeList, which asks
 * RelationViewModel for one page. The result goes on to applyList only if no newer refresh has
 * started. applyList then replaces or appends rows, or swaps in an empty or network-error view.
 * The adapter made in initView must exist before initEvent binds it to the RecyclerView.
 */
package com.sm.pl.ui.me.setting.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.LiveUser;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.info.activity.UserInfoActivity;
import com.sm.pl.ui.me.setting.adapter.BlackListAdapter;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.RelationViewModel;

import java.util.List;

/**
 * 黑名单
 */

public class BlacklistActivity extends BaseActivity {

  @BindView(R.id.blacklistRv)
  RecyclerView blacklistRv;
  @BindView(R.id.blacklistRefresh)
  SwipeRefreshLayout blacklistRefresh;
  private EmptyView emptyView;
  private NetErrorView netErrorView;
  private BlackListAdapter adapter;

  /**
   * pageIndex counts pages loaded since the last refresh, and pageOffset is the item offset sent
   * to the server; the second load-more after a refresh gives pageIndex 2 and offset 60.
   */
  private int pageIndex;
  private int pageSize = 30;
  private int pageOffset;
  /**
   * requestSeq rises on every refresh so observeList can discard answers to requests made before
   * that refresh.
   */
  private int requestSeq;
  private RelationViewModel relationViewModel;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_blacklist;
  }

  @Override
  protected void loadData() {
    // The first load shows the spinner itself; applyList turns it off when the answer arrives.
    blacklistRefresh.setRefreshing(true);
    refreshList();
  }

  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    relationViewModel = ViewModelProviders.of(this)
        .get(RelationViewModel.class);
    adapter = new BlackListAdapter();
    // The adapter calls loadMore when the list is scrolled to its end.
    adapter.setOnLoadMoreListener(this::loadMore, blacklistRv);
    adapter.setOnItemChildClickListener((BaseQuickAdapter adapter2, View view, int position) -> {
      onItemChildClick(adapter2, view, position);
    });
  }

  private void onItemChildClick(BaseQuickAdapter adapter2, View view, int position) {
    // position is the adapter position at tap time. The row is later looked up again by its item
    // before it is removed.
    LiveUser user = this.adapter.getItem(position);
    long uid = user.getUser().getUid();
    switch (view.getId()) {
      /*取消拉黑*/
      case R.id.tvBlackCancel:
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.BLACKLIST_CANCEL);
        cancelBlacklist(position, uid);
        break;
      /*查看个人信息*/
      case R.id.tvName:
        startActivity(UserInfoActivity.newIntent(this, uid));
        break;
    }
  }

  @Override
  protected void initEvent() {
    ButterKnife.bind(this);
    blacklistRv.setLayoutManager(new LinearLayoutManager(this));
    adapter.bindToRecyclerView(blacklistRv);
    blacklistRefresh.setOnRefreshListener(this::refreshList);

    emptyView = new EmptyView(this);
    // Both placeholder views fill the list area and centre their content; the adapter gets one
    // only when a refresh returns nothing or fails.
    setupEmptyLayout(emptyView);
    emptyView.setOnRefreshListener(this::onEmptyRefresh);

    netErrorView = new NetErrorView(this);
    setupEmptyLayout(netErrorView);
    netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
  }

  private void onNetErrorRefresh(View view) {
    blacklistRefresh.setRefreshing(true);
    refreshList();
  }

  private void onEmptyRefresh(View view) {
    blacklistRefresh.setRefreshing(true);
    refreshList();
  }

  private void setupEmptyLayout(LinearLayoutCompat layout) {
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    layout.setLayoutParams(lp);
    layout.setGravity(Gravity.CENTER);
  }

  private void refreshList() {
    // Bumping the sequence before requesting means any load still in flight is ignored when it
    // returns, so an old page is never added to the new list.
    requestSeq++;
    pageIndex = 0;
    pageOffset = 0;
    observeList(true);
  }

  private void loadMore() {
    pageIndex++;
    // With pageSize 30, the first load-more sets pageIndex 1 and asks from offset 30.
    pageOffset = pageIndex * pageSize;
    observeList(false);
  }

  private void observeList(boolean isRefreshing) {
    // The sequence is captured now and compared when the answer comes; load-more does not bump it,
    // so only a later refresh makes this answer stale.
    int seq = requestSeq;
    relationViewModel.fetchBlacklist2(pageOffset, pageSize)
        .observe(this, r -> {
          if (seq == requestSeq) {
            onListResult(isRefreshing, r);
          }
        });
  }

  private void onListResult(boolean isRefreshing, ApiResult<List<LiveUser>> r) {
    applyList(isRefreshing, r);
  }

  private void applyList(boolean isRefreshing, ApiResult<List<LiveUser>> r) {
    blacklistRefresh.setRefreshing(false);
    if (r.isSuccess()) {
      List<LiveUser> list = r.getData();
      if (isRefreshing) {
        // A non-empty first page replaces the rows, and disableLoadMoreIfNotFullPage stops
        // load-more when that page does not fill the screen.
        if (list != null && !list.isEmpty()) {
          adapter.setNewData(list);
          adapter.disableLoadMoreIfNotFullPage();
        } else {
          // The empty view is set before the data is cleared, so the emptied list shows it.
          adapter.setEmptyView(emptyView);
          adapter.setNewData(null);
        }
      } else {
        if (list != null && !list.isEmpty()) {
          adapter.addData(list);
          adapter.loadMoreComplete();
        } else {
          // A null or empty page means there are no more rows, so load-more is ended rather than
          // completed.
          adapter.loadMoreEnd();
        }
      }
    } else {
      if (isRefreshing) {
        adapter.setEmptyView(netErrorView);
        adapter.setNewData(null);
      } else {
        // Stepping pageIndex back makes the retry ask for the same page: after a failed load from
        // offset 30, the next loadMore again computes offset 30.
        pageIndex--;
        adapter.loadMoreFail();
      }
    }
  }

  private void cancelBlacklist(int position, long uid) {
    // The row object is kept rather than its position, since rows can be removed or the list
    // refreshed before the server answers. indexOf then gives its current position, or -1 when it
    // is gone, in which case nothing is removed.
    LiveUser user = adapter.getItem(position);
    relationViewModel.blackUser(false, uid)
        .observe(this, r -> onCancelResult(adapter.getData().indexOf(user), r));
  }

  private void onCancelResult(int position, ApiResult r) {
    if (r.isSuccess()) {
      if (position >= 0) {
        adapter.remove(position);
      }
    } else {
      // On failure the row stays and the server's message is shown.
      ToastUtils.showToast(this, r.getMessage());
    }
  }

  @OnClick({R.id.iv_return})
  public void onBackClick() {
    AnalyticsTracker.getInstance().trackEvent(TrackEvent.BLACKLIST_RETURN);
    finish();
  }
}
