/*
 * Lists live income records for a day or month range, using UserViewModel to load them. Each
 * successful result goes to an optional LiveRevenueCallback before the list is filled. initData
 * creates the context, adapter and view model. initView binds the views and wires pull-to-refresh
 * and two placeholder views, and loadData starts the first fetch. Pull-to-refresh and both
 * placeholders call reloadData, which reads rangeType, so they always reload the range picked
 * last. A failed load shows the network-error view, and a success with no records shows the empty
 * view.
 */
package com.sm.pl.ui.me.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sm.pl.R;
import com.sm.pl.data.model.LiveIncome;
import com.sm.pl.data.model.LiveIncomeRecord;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.me.account.adapter.LiveRevenueAdapter;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.UserViewModel;

import java.util.List;

public class LiveRevenueFragment extends LazyFragment {


    @BindView(R.id.duration_coin_tv)
    AppCompatTextView durationCoinTv;
    @BindView(R.id.valid_remark_tv)
    AppCompatTextView validRemarkTv;
    @BindView(R.id.record_rv)
    RecyclerView recordRv;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshView;
    @BindView(R.id.by_day_tv)
    AppCompatTextView byDayTv;
    @BindView(R.id.by_month_tv)
    AppCompatTextView byMonthTv;

    private Context context;
    private Unbinder unbinder;
    private LiveRevenueAdapter adapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * Gets every loaded LiveIncome. It may be null on an instance the framework recreated.
     */
    private LiveRevenueCallback callback;
    private UserViewModel viewModel;

    // 0 - 按天， 1 - 按月
    private int rangeType = 0;

    /**
     * Used when the framework recreates the fragment. callback stays null then until setCallback,
     * which applyIncome checks for.
     */
    public LiveRevenueFragment() {

    }

    public LiveRevenueFragment(LiveRevenueCallback callback) {
        this.callback = callback;
    }

    public void setCallback(LiveRevenueCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_time;
    }

    @Override
    protected void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // The layout is shared with LiveTimeFragment, so the column headers are replaced with
        // revenue labels here.
        durationCoinTv.setText(getString(R.string.revenue_coins_header));
        validRemarkTv.setText(getString(R.string.revenue_remark_header));
        // Day is selected at start to match the initial rangeType of 0.
        byDayTv.setSelected(true);

        // 初始化记录列表
        recordRv.setLayoutManager(new LinearLayoutManager(context));
        // adapter and context are set in initData, so initData must run before initView or this
        // line and the views below would use null.
        adapter.bindToRecyclerView(recordRv);
        refreshView.setOnRefreshListener(this::reloadData);

        // Each placeholder fills the list area and centres its content. The adapter swaps between
        // them through setEmptyView.
        netErrorView = new NetErrorView(context);
        fillParentCentered(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);
        emptyView = new EmptyView(context);
        fillParentCentered(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        context = getContext();
        adapter = new LiveRevenueAdapter();
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void loadData() {
        reloadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only set in initView, so a view that was never initialised is not unbound.
        if (null != unbinder) unbinder.unbind();
    }

    @OnClick({R.id.by_day_tv, R.id.by_month_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.by_day_tv:
                byDayTv.setSelected(true);
                byMonthTv.setSelected(false);
                // rangeType is stored before loading so that later refreshes and retries repeat
                // this range.
                rangeType = 0;
                loadIncome(false);
                break;
            case R.id.by_month_tv:
                byDayTv.setSelected(false);
                byMonthTv.setSelected(true);
                rangeType = 1;
                loadIncome(true);
                break;
        }
    }

    private void reloadData() {
        loadIncome(rangeType != 0);
    }

    private void loadIncome(boolean isMonthly) {
        // The spinner stays on until handleIncomeResult turns it off, whether the load succeeds or
        // fails.
        refreshView.setRefreshing(true);
        // The fragment is the lifecycle owner, so a result that arrives after it is destroyed is
        // not delivered.
        viewModel.fetchLiveIncomeRecord2(isMonthly).observe(this, this::handleIncomeResult);
    }

    private void handleIncomeResult(ApiResult<LiveIncome> result) {
        refreshView.setRefreshing(false);
        if (result.isSuccess()) {
            applyIncome(result.getData());
        } else {
            showNetError();
        }
    }

    private void applyIncome(LiveIncome income) {
        // The callback also runs for a result with no records, before the list is updated.
        if (callback != null) {
            callback.onIncomeLoaded(income);
        }
        List<LiveIncomeRecord> incomeRecords = income.getLiveIncomeRecordList();
        if (incomeRecords == null || incomeRecords.isEmpty()) {
            adapter.setEmptyView(emptyView);
            // Clearing the data removes the old rows so the empty view appears in their place.
            adapter.setNewData(null);
            return;
        }
        adapter.setNewData(incomeRecords);
    }

    private void fillParentCentered(LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
    }

    private void showNetError() {
        // Same steps as an empty result, but with the retry-capable error view.
        adapter.setEmptyView(netErrorView);
        adapter.setNewData(null);
    }

    private void onNetErrorRetry(View view) {
        reloadData();
    }

    private void onEmptyRefresh(View view) {
        reloadData();
    }

    /**
     * Called once per successful load, even when the result has no records.
     */
    public interface LiveRevenueCallback {
        void onIncomeLoaded(LiveIncome income);
    }

}
