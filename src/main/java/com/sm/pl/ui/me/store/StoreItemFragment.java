/*
 * Shows one store section as a two-column grid with pull-to-refresh, where itemType 0, 1 or 2
 * picks the ShopViewModel fetch. initData reads the type and creates the adapter and view model,
 * initView wires the grid and the empty and network-error views, and loadData starts the first
 * fetch. Each result either fills the grid or swaps in the empty or error view, whose retry runs
 * the fetch again. Tapping an item's detail area opens a preview, and its buy area opens
 * StoreItemDetailDialog.
 */
package com.sm.pl.ui.me.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.StoreItem;
import com.sm.pl.data.model.StoreItemData;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.LazyFragment;
import com.sm.pl.ui.widget.EmptyView;
import com.sm.pl.ui.widget.GridItemDecoration;
import com.sm.pl.ui.widget.NetErrorView;
import com.sm.pl.vm.ShopViewModel;

import java.util.List;

public class StoreItemFragment extends LazyFragment {
	private static final String KEY_TYPE = "item_type";

	@BindView(R.id.store_refresh_sl)
	SwipeRefreshLayout mRefreshSl;
	@BindView(R.id.item_rv)
	RecyclerView mItemRv;

	private Unbinder unbinder;
	private StoreItemAdapter storeAdapter;
	private ShopViewModel shopViewModel;
	private NetErrorView netErrorView;

	private EmptyView emptyView;

	private Context context;
	private int itemType;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	public static StoreItemFragment newInstance(int itemType) {
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_TYPE, itemType);
		StoreItemFragment fragment = new StoreItemFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_store_item;
	}

	@Override
	protected void initView(View root) {
		unbinder = ButterKnife.bind(this, root);

		mRefreshSl.setOnRefreshListener(this::loadStoreItems);
		// Uses 4dp spacing for two columns, matching the span of the GridLayoutManager below.
		GridItemDecoration itemDecoration = new GridItemDecoration(
				DensityUtils.dpToPx(4), 2);
		mItemRv.addItemDecoration(itemDecoration);
		GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
		mItemRv.setLayoutManager(layoutManager);
		mItemRv.setAdapter(storeAdapter);

		netErrorView = new NetErrorView(context);
		setupStateView(netErrorView);
		netErrorView.setOnRefreshListener(this::onNetErrorRetry);

		emptyView = new EmptyView(context);
		setupStateView(emptyView);
		emptyView.setOnRefreshListener(this::onEmptyRetry);
	}

	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		context = getContext();
		Bundle arguments = getArguments();
		// getArguments is read without a null check, so the fragment must be created through
		// newInstance.
		itemType = arguments.getInt(KEY_TYPE);

		storeAdapter = new StoreItemAdapter();
		storeAdapter.setOnItemChildClickListener((adapter, view, position) ->
				onItemChildClick(adapter, view, position));

		shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
	}

	@Override
	protected void loadData() {
		loadStoreItems();
	}

	/**
	 * Each call observes a new LiveData with this fragment as owner. An itemType outside 0 to 2
	 * starts no request.
	 */
	private void loadStoreItems() {
		mRefreshSl.setRefreshing(true);
		if (itemType == 0) {
			shopViewModel.fetchCarStore()
					.observe(this, this::onStoreDataLoaded);
		} else if (itemType == 1) {
			shopViewModel.fetchHeadwearStore()
					.observe(this, this::onStoreDataLoaded);
		}  else if (itemType == 2) {
			shopViewModel.fetchBubbleStore()
					.observe(this, this::onStoreDataLoaded);
		}
	}

	private void onStoreDataLoaded(ApiResult<StoreItemData> result) {
		// The spinner stops first, whatever the outcome.
		mRefreshSl.setRefreshing(false);
		if (result.isSuccess()) {
			StoreItemData itemData = result.getData();
			List<StoreItem> storeItems = itemData.getStoreItems();
			// A successful result with a null or empty list shows emptyView. A failure shows
			// netErrorView. In both cases the data is cleared so that the adapter displays the
			// chosen state view.
			if (storeItems == null || storeItems.isEmpty()) {
				storeAdapter.setEmptyView(emptyView);
				storeAdapter.setNewData(null);
			} else {
				storeAdapter.setNewData(storeItems);
			}
		} else {
			storeAdapter.setEmptyView(netErrorView);
			storeAdapter.setNewData(null);
		}
	}

	/**
	 * Makes both state views fill the list area and centers their content.
	 */
	private void setupStateView(LinearLayoutCompat stateView) {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		stateView.setLayoutParams(layoutParams);
		stateView.setGravity(Gravity.CENTER);
	}

	private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		StoreItem storeItem = storeAdapter.getItem(position);
		// fl_detail opens a preview and fl_buy opens the detail sheet; other child ids are
		// ignored.
		switch (view.getId()) {
			case R.id.fl_detail:
				onItemTypeClick(storeItem);
				break;
			case R.id.fl_buy:
				showItemDetail(storeItem);
				break;
		}
	}

	private void onItemTypeClick(StoreItem storeItem) {
		// Only types 0 and 1 have a preview; type 2 does nothing here.
		if (itemType == 0) {
			previewCar(storeItem);
		} else if (itemType == 1) {
			showHeadwearPreview(storeItem);
		}
	}

	private void previewCar(StoreItem storeItem) {
		String svga = storeItem.getSvga();
		// A car with an empty or null svga value shows no preview.
		if (!TextUtils.isEmpty(svga)) {
			CarPreviewDialog dialog = CarPreviewDialog.newInstance(svga);
			dialog.show(getChildFragmentManager(), "carPreviewDialog");
		}
	}

	private void showHeadwearPreview(StoreItem storeItem) {
		HeadwearPreviewDialog dialog = HeadwearPreviewDialog.newInstance(storeItem);
		dialog.show(getChildFragmentManager(), "headwearPreviewDialog");
	}

	private void showItemDetail(StoreItem storeItem) {
		// isMine is false here, so a successful buy offers the My Items screen instead of closing
		// and refreshing.
		StoreItemDetailDialog dialog = StoreItemDetailDialog.newInstance(storeItem, false, itemType);
		dialog.show(getChildFragmentManager(),"itemDetailDialog");
	}

	/**
	 * Retrying from the network-error view shows the spinner and fetches the same section again.
	 */
	private void onNetErrorRetry(View v) {
		mRefreshSl.setRefreshing(true);
		loadStoreItems();
	}

	private void onEmptyRetry(View v) {
		mRefreshSl.setRefreshing(true);
		loadStoreItems();
	}
}
