/*
 * Lists the user's cars with pull-to-refresh, fetched through ShopViewModel and drawn by
 * MyCarAdapter. initData creates the context, adapter and view model that initView then wires into
 * the list, so initData must run first. Every reload (the lazy first load, a swipe, a
 * RefreshEvent, either retry view) shows the spinner and calls loadCarData. onCarLoaded then stops
 * the spinner and shows the items, the empty view or the error view. Child clicks in a row preview
 * a car, open its details or switch which car is in use.
 */
package com.sm.pl.ui.me.store;

import android.content.Context;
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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.Price;
import com.sm.pl.data.model.StoreItem;
import com.sm.pl.data.model.StoreItemData;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.RefreshEvent;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.ShopViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCarFragment extends LazyFragment {
    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rv_car)
    RecyclerView mCarRv;

    private Unbinder unbinder;

    private MyCarAdapter adapter;
    private ShopViewModel shopViewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private Context context;

    public static MyCarFragment newInstance() {
        return new MyCarFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_car;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters to match the register in initData, so no RefreshEvent can reach the fragment
        // after its views are unbound and mRefreshSl is null.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRenewEvent(RefreshEvent event) {
        // Only events flagged for refresh reload. The spinner is turned on by hand because a
        // reload started in code does not go through the swipe gesture.
        if (event.shouldRefresh()) {
            mRefreshSl.setRefreshing(true);
            loadCarData();
        }
    }

    @Override
    protected void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        mRefreshSl.setOnRefreshListener(this::loadCarData);
        int width = DensityUtils.dpToPx(8);
        int color = getResources().getColor(R.color.transparent);
        mCarRv.addItemDecoration(new LinearItemDecoration(context, RecyclerView.VERTICAL, width, color));
        mCarRv.setLayoutManager(new LinearLayoutManager(context));
        mCarRv.setAdapter(adapter);
        netErrorView = new NetErrorView(context);
        centerLayout(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);
        emptyView = new EmptyView(context);
        centerLayout(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        context = getContext();
        adapter = new MyCarAdapter();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
    }

    @Override
    protected void loadData() {
        mRefreshSl.setRefreshing(true);
        loadCarData();
    }

    private void centerLayout(LinearLayoutCompat layout) {
        // -1 for width and height is MATCH_PARENT, so with centered gravity the placeholder fills
        // the list area and its content sits in the middle.
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        layout.setGravity(Gravity.CENTER);
    }

    private void loadCarData() {
        // Each call starts a new fetch and observes the returned LiveData with this fragment as
        // owner, so the callback is tied to the fragment's lifecycle.
        shopViewModel.fetchMyCar().observe(this, this::onCarLoaded);
    }

    private void onCarLoaded(ApiResult result) {
        mRefreshSl.setRefreshing(false);
        // Three outcomes: a non-empty list replaces the data, a success with a null or empty list
        // shows emptyView, and any failure shows netErrorView. In the last two cases the data is
        // set to null, so the adapter has no rows and shows the empty view just set.
        if (result.isSuccess()) {
            StoreItemData data = (StoreItemData) result.getData();
            List<StoreItem> items = data.getStoreItems();
            if (items != null && !items.isEmpty()) {
                adapter.setNewData(items);
            } else {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            }
        } else {
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        }
    }

    private void onEmptyRetry(View view) {
        mRefreshSl.setRefreshing(true);
        loadCarData();
    }

    private void onNetErrorRetry(View view) {
        mRefreshSl.setRefreshing(true);
        loadCarData();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // The lambda's own adapter parameter shadows the field, so the item is read from
        // this.adapter by its position.
        StoreItem item = this.adapter.getItem(position);
        if (id == R.id.iv_car_preview) {
            showCarPreviewDialog(item);
        } else if (id == R.id.tv_detail) {
            showItemDetail(item);
        } else if (id == R.id.iv_use) {
            toggleUse(item);
        }
    }

    private void toggleUse(StoreItem item) {
        showDefaultLoading();
        Price price = item.getPrice();
        // used holds the requested new state, the opposite of the current one: a car in use asks
        // for false, a car not in use asks for true.
        boolean used = !item.use();
        shopViewModel.useCar2(price.getCode(), used)
                .observe(this, result -> this.onUseChanged(item, used, result));
    }

    private void onUseChanged(StoreItem item, boolean use, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // All items are cleared before the tapped one takes the requested state, so at most
            // one car is marked in use. Turning on B while A is on leaves only B on, and turning
            // off A leaves none on.
            for (StoreItem item2 : adapter.getData()) {
                item2.setUse(false);
            }
            item.setUse(use);
            adapter.notifyDataSetChanged();
        } else {
            // On failure no item flags change and the message replaces the loading state.
            showMessageThenDismiss(result.getMessage(), false);
        }
    }

    private void showItemDetail(StoreItem item) {
        StoreItemDetailDialog.newInstance(item, true, 0)
                .show(getChildFragmentManager(), "itemDetailDialog");
    }

    private void showCarPreviewDialog(StoreItem item) {
        CarPreviewDialog.newInstance(item.getSvga())
                .show(getChildFragmentManager(), "carPreviewDialog");
    }
}
