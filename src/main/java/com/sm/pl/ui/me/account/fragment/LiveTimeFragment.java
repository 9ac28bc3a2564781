/*
 * Lists live time records for a day or month range, using UserViewModel to load them. Each
 * successful result goes to an optional LiveTimeCallback before the list is filled. initData
 * creates the context, adapter and view model; initView binds views and sets up pull-to-refresh
 * and two placeholder views; loadData starts the first fetch. Unlike the revenue page, it keeps
 * the layout's own header text. Refresh and retry all go through reloadData and reload the range
 * picked last. A failure shows the network-error view, and a success with no records shows the
 * empty view.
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
import com.sm.pl.data.model.LiveTime;
import com.sm.pl.data.model.LiveTimeRecord;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.me.account.adapter.LiveTimeAdapter;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.UserViewModel;

import java.util.List;

public class LiveTimeFragment extends LazyFragment {

    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshView;
    @BindView(R.id.record_rv)
    RecyclerView recordRv;
    @BindView(R.id.by_day_tv)
    AppCompatTextView byDayTv;
    @BindView(R.id.by_month_tv)
    AppCompatTextView byMonthTv;

    private Unbinder unbinder;
    private LiveTimeAdapter adapter;
    /**
     * Set by the constructor or by setCallback, and may be null after the framework recreates the
     * fragment.
     */
    private LiveTimeCallback callback;
    private Context context;
    private NetErrorView netErrorView;
    private UserViewModel viewModel;
    private EmptyView emptyView;
    /**
     * 0 selects the day range and 1 the month range. Only 0 maps to a daily fetch.
     */
    private int rangeType = 0;

    /**
     * Framework re-creation path. callback stays null until setCallback, which applyTime checks
     * for.
     */
    public LiveTimeFragment() {

    }

    public LiveTimeFragment(LiveTimeCallback callback) {
        this.callback = callback;
    }

    public void setCallback(LiveTimeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_time;
    }

    @Override
    protected void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        byDayTv.setSelected(true);

        // 初始化记录列表
        recordRv.setLayoutManager(new LinearLayoutManager(context));
        // adapter and context come from initData, so initData must have run before this point.
        adapter.bindToRecyclerView(recordRv);
        refreshView.setOnRefreshListener(this::reloadData);

        // Both placeholders fill the list area with centred content. setEmptyView picks which one
        // shows when the list is empty.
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
        adapter = new LiveTimeAdapter();
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    protected void loadData() {
        reloadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if initView never ran.
        if (null != unbinder) unbinder.unbind();
    }

    @OnClick({R.id.by_day_tv, R.id.by_month_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.by_day_tv:
                byDayTv.setSelected(true);
                byMonthTv.setSelected(false);
                // rangeType is saved before the load so refresh and retry repeat this range.
                rangeType = 0;
                loadTime(false);
                break;
            case R.id.by_month_tv:
                byDayTv.setSelected(false);
                byMonthTv.setSelected(true);
                rangeType = 1;
                loadTime(true);
                break;
        }
    }

    private void reloadData() {
        loadTime(rangeType != 0);
    }

    private void loadTime(boolean isMonthly) {
        // handleTimeResult turns the spinner off on both success and failure.
        refreshView.setRefreshing(true);
        // With the fragment as lifecycle owner, results are not delivered once it is destroyed.
        viewModel.fetchLiveTimeRecord2(isMonthly).observe(this, this::handleTimeResult);
    }

    private void handleTimeResult(ApiResult<LiveTime> result) {
        refreshView.setRefreshing(false);
        if (result.isSuccess()) {
            applyTime(result.getData());
        } else {
            showNetError();
        }
    }

    private void applyTime(LiveTime time) {
        // The host is told about every successful load, empty or not, before the list changes.
        if (callback != null) {
            callback.onTimeLoaded(time);
        }
        List<LiveTimeRecord> timeRecords = time.getLiveTimeRecordList();
        if (timeRecords == null || timeRecords.isEmpty()) {
            adapter.setEmptyView(emptyView);
            // Clearing the data drops the previous rows so the empty view is shown.
            adapter.setNewData(null);
            return;
        }
        adapter.setNewData(timeRecords);
    }

    private void fillParentCentered(LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
    }

    private void showNetError() {
        // Same as the empty case, but the placeholder offers a network retry.
        adapter.setEmptyView(netErrorView);
        adapter.setNewData(null);
    }

    private void onNetErrorRetry(View view) {
        reloadData();
    }

    private void onEmptyRefresh(View view) {
        reloadData();
    }

    public interface LiveTimeCallback {
        /**
         * Called once for each successful load.
         */
        void onTimeLoaded(LiveTime income);
    }

}
