/*
 * Shows one country's anchors in a two-column grid. The country code passes from newInstance
 * through the fragment arguments into initData, and loadData then requests pages by offset and
 * page size and hands current results to handleAnchorPage. A refresh with no country anchors falls
 * back to a general first page shown under a header view, which later country results remove.
 */
package com.sm.pl.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.im.dispatch.recorder.AnchorViewRecorder;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.data.model.Anchor;
import com.sm.pl.ui.home.adapter.LiveAdapter;
import com.sm.pl.util.ClickUtils;

import java.util.List;

public class CountryLiveFragment extends BaseLiveFragment {
  private View headerView;
  private String countryCode;

  public CountryLiveFragment() {}

  /**
   * Failure ends loading as a refresh; with anchors the header is added only when none is present,
   * so repeated fallbacks never stack it, and without anchors it is removed for the empty view.
   */
  private void showFirstPage(ApiResult result) {
    if (result.isSuccess()) {
      List<Anchor> list = (List) result.getData();
      if (list != null && !list.isEmpty()) {
        if (this.adapter.getHeaderLayoutCount() == 0) {
          this.adapter.addHeaderView(this.headerView);
        }

        this.adapter.setNewData(list);
        this.adapter.disableLoadMoreIfNotFullPage();
      } else {
        this.adapter.removeHeaderView(this.headerView);
        this.adapter.setEmptyView(this.emptyView);
        this.adapter.setNewData(null);
      }
    } else {
      this.finishLoad(true);
    }

  }

  // Used when the country has no anchors: shows a general list below the header.
  private void loadFirstPage() {
    // Always asks for offset 0 and 10 items, independent of the fragment's paging fields.
    anchorViewModel.loadAnchors(0, 10).observe(this, (result) -> {
      showFirstPage(result);
    });
  }

  public static CountryLiveFragment newInstance(String countryCode) {
    Bundle arguments = new Bundle();
    arguments.putString("country_code", countryCode);
    CountryLiveFragment anchorsFragment = new CountryLiveFragment();
    anchorsFragment.setArguments(arguments);
    return anchorsFragment;
  }

  private void handleAnchorPage(boolean refresh, ApiResult<List<Anchor>> result) {
    // The spinner stops before any branch, so it ends on success and failure alike.
    this.mRefreshSl.setRefreshing(false);
    if (result.isSuccess()) {
      List<Anchor> list = result.getData();
      if (refresh) {
        if (list != null && !list.isEmpty()) {
          this.adapter.removeHeaderView(this.headerView);
          this.adapter.setNewData(list);
          this.adapter.disableLoadMoreIfNotFullPage();
        } else {
          // An empty refresh falls back to the general list instead of showing an empty view
          // directly.
          this.loadFirstPage();
        }
      } else if (list != null && !list.isEmpty()) {
        // Runs before addData, so whatever it changes in list is what gets appended.
        removeDuplicates(adapter.getData(), list);
        this.adapter.addData(list);
        this.adapter.loadMoreComplete();
      } else {
        // An empty later page tells the adapter there is nothing more to load.
        this.adapter.loadMoreEnd();
      }
    } else {
      this.finishLoad(refresh);
    }
  }

  private void onPageResult(boolean refresh, ApiResult result) {
    handleAnchorPage(refresh, result);
  }

  private View createHeaderView() {
    // Inflated without a parent so the adapter can attach it as a header later.
    this.headerView = LayoutInflater.from(this.context).inflate(R.layout.fragment_live_bg, null);
    return this.headerView;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    this.headerView = this.createHeaderView();
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    this.countryCode = this.getArguments().getString("country_code");
  }

  @Override
  protected void loadData(boolean refresh) {
    // If requestSeq has moved on by the time the result arrives, the result is dropped, so a stale
    // response cannot overwrite newer data.
    int seq = this.requestSeq;
    anchorViewModel.loadCountryAnchors(this.countryCode, this.offset, this.pageSize).observe(this, (
        result) -> {
      if (seq == this.requestSeq) {
        onPageResult(refresh, result);
      }
    });
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(this.context, 2);
  }

  @Override
  protected void onItemClicked(View view, int position) {
    // Rapid repeat taps are ignored, and a missing item at the position does nothing.
    if (!ClickUtils.isRapidClick(view)) {
      Anchor item = (Anchor)this.adapter.getItem(position);
      if (item != null) {
        AnchorViewRecorder.record(item.getUserBase().getUid());
        this.openLiveWithCountry(position, 16, this.countryCode);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.ENTRY_ROOM_FOLLOW);
      }
    }
  }

  @Override
  protected List<Anchor> getAnchors2() {
    return this.adapter.getData();
  }

  @Override
  protected BaseQuickAdapter createAdapter() {
    return new LiveAdapter();
  }
}
