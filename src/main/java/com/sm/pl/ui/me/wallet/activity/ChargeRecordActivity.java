/*
 * Shows the user's charge records as a paged, pull-to-refresh list backed by WalletViewModel. A
 * refresh resets paging to offset zero and replaces the adapter's data, while load-more triggered
 * by scrolling advances the page and appends. Each result is routed by whether it came from a
 * refresh. A sequence number discards results of requests made before the latest refresh, and
 * empty or failed first pages show an EmptyView or NetErrorView whose retry starts a new refresh.
 */
package com.sm.pl.ui.me.wallet.activity;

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

import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.ChargeRecord;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.me.wallet.adapter.ChargeRecordAdapter;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.WalletViewModel;

import java.util.List;

public class ChargeRecordActivity extends BaseActivity {

    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rv_charge_records)
    RecyclerView chargeRecordRv;

    private ChargeRecordAdapter adapter;
    private WalletViewModel walletViewModel;

    /**
     * Zero-based page index; offset is derived as page * pageSize, e.g. page 2 with size 30
     * requests records from offset 60.
     */
    private int page;
    private int pageSize = 30;
    private int offset;
    /**
     * Bumped by each refresh; loadRecords captures it so results from requests started earlier are
     * ignored.
     */
    private int requestSeq;

    private NetErrorView netErrorView;
    private EmptyView emptyView;

    @Override
    protected void loadData() {
        // The spinner is turned on by hand because this first load does not come from a swipe.
        mRefreshSl.setRefreshing(true);
        loadRecords(true);
    }

    private void loadMore() {
        page += 1;
        offset = page * pageSize;
        loadRecords(false);
    }

    private void loadRecords(final boolean refresh) {
        int seq = requestSeq;
        // Each call observes the returned data scoped to this activity's lifecycle.
        walletViewModel.getChargeRecords(offset, pageSize).observe(this, result -> {
            // Drops the result if refresh ran after this request was made, so a page from before
            // the refresh is not mixed into the reset list.
            if (seq == requestSeq) {
                onResultReceived(refresh, result);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View v) {
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WALLET_RECORD_RETURN);
        finish();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        adapter = new ChargeRecordAdapter();
        // The adapter calls loadMore when the list is scrolled to its end while load-more is
        // enabled.
        adapter.setOnLoadMoreListener(this::loadMore, chargeRecordRv);

        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);
        chargeRecordRv.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(chargeRecordRv);
        // Pull-to-refresh goes through refresh, which bumps requestSeq; loadData does not.
        mRefreshSl.setOnRefreshListener(this::refresh);

        netErrorView = new NetErrorView(this);
        // Both state views fill the list area and center their content, so either can be shown as
        // the adapter's empty view.
        fillAndCenter(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);

        emptyView = new EmptyView(this);
        fillAndCenter(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    private void fillAndCenter(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_record;
    }

    private void refresh() {
        requestSeq++;
        page = 0;
        offset = 0;
        loadRecords(true);
    }

    private void onResultReceived(boolean refresh, ApiResult<List<ChargeRecord>> result) {
        // The spinner stops on either outcome, including after a load-more.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            applyRecords(refresh, result.getData());
        } else {
            handleLoadError(refresh);
        }
    }

    private void handleLoadError(boolean refresh) {
        if (refresh) {
            // On a failed refresh the list is cleared so that the error view appears in its place.
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            // roll back the page that failed to load
            page--;
            adapter.loadMoreFail();
        }
    }

    private void applyRecords(boolean refresh, List<ChargeRecord> items) {
        if (refresh) {
            if (items == null || items.isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.setNewData(items);
                // Turns load-more off when the first page does not fill the screen, so the footer
                // does not start a load.
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            if (items == null || items.isEmpty()) {
                // An empty later page ends paging; the footer shows its end state and stops
                // requesting.
                adapter.loadMoreEnd();
            } else {
                adapter.addData(items);
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Retry from the empty view re-runs a full refresh, with the spinner shown since no swipe
     * started it.
     */
    private void onEmptyRetry(View v) {
        mRefreshSl.setRefreshing(true);
        refresh();
    }

    private void onNetErrorRetry(View view) {
        mRefreshSl.setRefreshing(true);
        refresh();
    }

}
