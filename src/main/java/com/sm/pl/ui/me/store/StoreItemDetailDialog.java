/*
 * Shows a store item in a bottom sheet with its icon, name, description and a selectable price
 * list. The user can buy the item with diamonds, or, for a VIP car, go to the VIP screen instead.
 * onCreate reads the arguments from newInstance and builds the price adapter and ShopViewModel;
 * onCreateDialog then binds the views, wires the list and fills it, so the adapter must exist
 * before the dialog is created. The action button asks for confirmation, sends the purchase for
 * the item's type through ShopViewModel, and routes the result to a success prompt, a recharge
 * prompt or a toast. The chosen price is kept as a selected flag on each Price in the adapter's
 * data.
 */
package com.sm.pl.ui.me.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Price;
import com.sm.pl.data.model.StoreItem;
import com.sm.pl.event.RefreshEvent;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.dialog.DiamondInsufficientDialog;
import com.sm.pl.ui.me.vip.VipActivity;
import com.sm.pl.ui.me.wallet.activity.WalletActivity;
import com.sm.pl.ui.widget.ConfirmDialog;
import com.sm.pl.ui.widget.LinearItemDecoration;
import com.sm.pl.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreItemDetailDialog extends BaseDialog {
	private static final String KEY_STORE_ITEM = "store_item";
	private static final String KEY_MINE = "mine";
	private static final String KEY_TYPE = "item_type";

	private Context context;
	private Unbinder unbinder;

	@BindView(R.id.icon_iv)
	AppCompatImageView mIconIv;
	@BindView(R.id.name_tv)
	AppCompatTextView mNameTv;
	@BindView(R.id.price_rv)
	RecyclerView mPriceRv;
	@BindView(R.id.desc_tv)
	AppCompatTextView mDescTv;
	@BindView(R.id.action_tv)
	AppCompatTextView mActionTv;

	private StoreItemPriceAdapter priceAdapter;
	private StoreItem storeItem;
	/**
	 * True only for a car (type 0) whose codeForVip is positive; such an item never fills the
	 * price list, and its action opens the VIP screen instead of buying.
	 */
	private boolean isVipItem;
	private ShopViewModel shopViewModel;

	/**
	 * When true, a successful purchase closes this sheet and posts RefreshEvent instead of
	 * offering the My Items screen.
	 */
	private boolean isMine;
	/**
	 * Selects the ShopViewModel buy call and tracking event: 0, 1 or 2; any other value makes
	 * purchase send nothing.
	 */
	private int itemType;

	public static StoreItemDetailDialog newInstance(StoreItem storeItem,
													boolean isMine,
													int itemType) {
		Bundle arguments = new Bundle();
		arguments.putParcelable(KEY_STORE_ITEM, storeItem);
		arguments.putBoolean(KEY_MINE, isMine);
		arguments.putInt(KEY_TYPE, itemType);
		StoreItemDetailDialog dialog = new StoreItemDetailDialog();
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		View root = View.inflate(activity, R.layout.sheet_store_item_detail, null);
		// The views bound here are released by the unbinder in onDestroyView.
		unbinder = ButterKnife.bind(this, root);

		int dialogTheme = R.style.SMAlertDialogStyle;
		// context was captured in readArguments during onCreate, which runs before onCreateDialog.
		Dialog dialog = new Dialog(context, dialogTheme);
		dialog.setContentView(root);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// A full-width, content-high window pinned to the bottom makes the dialog behave as a
		// bottom sheet.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		// The adapter must be attached to the list before bindStoreItem fills it through
		// refreshPriceList.
		setupPriceList();
		bindStoreItem();
		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@OnClick(R.id.action_tv)
	void onActionClick(View v) {
		if (v.getId() != R.id.action_tv) {
			return;
		}

		// The VIP path closes the sheet and opens VipActivity without any purchase request.
		if (isVipItem) {
			dismissAllowingStateLoss();
			startActivity(VipActivity.createIntent(context));
		} else {
			showPurchaseDialog();
		}
	}

	private void setupPriceList() {
		// Rows are separated by 8dp gaps painted in the bg color.
		int spacing = DensityUtils.dpToPx(8);
		int color = getResources().getColor(R.color.bg);
		LinearItemDecoration itemDecoration = new LinearItemDecoration(context,
				LinearLayoutManager.VERTICAL, spacing, color);
		mPriceRv.addItemDecoration(itemDecoration);

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mPriceRv.setLayoutManager(layoutManager);
		// Attaches the adapter created in readArguments to mPriceRv.
		priceAdapter.bindToRecyclerView(mPriceRv);
	}

	private void bindStoreItem() {
		mNameTv.setText(storeItem.getName());
		mDescTv.setText(storeItem.getDesc());
		ImageLoader2 imageLoader = new ImageLoader2.Builder(context).build();
		imageLoader.into(storeItem.getIcon(), mIconIv);

		// The VIP branch never calls refreshPriceList, so the adapter stays empty and
		// showPurchaseDialog would return at once.
		if (isVipItem) {
			mActionTv.setSelected(true);
			mActionTv.setText(R.string.open_vip);
		} else {
			mActionTv.setSelected(false);
			mActionTv.setText(R.string.buy);
			refreshPriceList();
		}
	}

	private void refreshPriceList() {
		List<Price> prices = collectPrices();
		// With no prices the list is hidden, and the buy button then does nothing because
		// showPurchaseDialog finds no data.
		if (prices.isEmpty()) {
			mPriceRv.setVisibility(View.GONE);
		} else {
			mPriceRv.setVisibility(View.VISIBLE);
			int priceCount = prices.size();
			// With two or more prices the first is preselected; for example, three prices give the
			// flags true, false, false. A lone price stays unflagged because it is used as the
			// choice anyway.
			if (priceCount > 1) {
				prices.get(0).setSelected(true);
			}
			priceAdapter.setNewData(prices);
		}
	}

	/**
	 * Prefers the item's price list and falls back to its single price only when that list is null
	 * or empty; with neither it returns an empty list. The returned list is a new ArrayList
	 * holding the same Price objects.
	 */
	private List<Price> collectPrices() {
		List<Price> prices = new ArrayList<>();
		List<Price> itemPrices = storeItem.getPrices();
		Price fallbackPrice = storeItem.getPrice();
		if (itemPrices != null && !itemPrices.isEmpty()) {
			prices.addAll(itemPrices);
		} else if (fallbackPrice != null) {
			prices.add(fallbackPrice);
		}
		return prices;
	}

	/**
	 * Sends the price's code and multiple to the buy call for itemType. The LiveData is observed
	 * with this dialog as owner, so handleBuyResult runs only while the dialog's lifecycle is
	 * active.
	 */
	private void purchase(Price price) {
		int code = price.getCode();
		int multiples = price.getMultiple();
		if (itemType == 0) {
			shopViewModel.buyCar2(code, multiples)
					.observe(this, this::handleBuyResult);
		} else if (itemType == 1) {
			shopViewModel.buyHeadwear2(code, multiples)
					.observe(this, this::handleBuyResult);
		}  else if (itemType == 2) {
			shopViewModel.buyBubble2(code, multiples)
					.observe(this, this::handleBuyResult);
		}
	}

	/**
	 * A car purchase is tracked only on success. Buying from "mine" closes and broadcasts
	 * RefreshEvent; otherwise the user is offered My Items. A balance failure prompts a
	 * recharge, and anything else toasts the server message.
	 */
	private void handleBuyResult(ApiResult result) {
		switch (result.getStatus()) {
			case S_OK:
				if (itemType == 0) {
					AnalyticsTracker.getInstance().trackEvent(TrackEvent.USER_HAVE_CAR);
				}
				if (isMine) {
					dismissAllowingStateLoss();
					EventBus.getDefault().post(new RefreshEvent(true));
				} else {
					showPurchaseConfirm();
				}
				break;
			case F_BALANCE:
				showInsufficientDiamonds();
				break;
			default:
				ToastUtils.show(context, result.getMessage());
				break;
		}
	}

	/**
	 * Picks the price to buy: with several prices, the first one flagged selected; with exactly
	 * one, that one whatever its flag. It returns silently when there is no data or no flag is
	 * set.
	 */
	private void showPurchaseDialog() {
		List<Price> prices = priceAdapter.getData();
		if (prices == null || prices.isEmpty()) {
			return;
		}

		Price price = null;
		if (prices.size() > 1) {
			Iterator<Price> iterator = prices.iterator();
			while (iterator.hasNext()) {
				Price candidate = iterator.next();
				if (candidate.selected()) {
					price = candidate;
					break;
				}
			}
		} else {
			price = prices.get(0);
		}

		if (price == null) {
			return;
		}

		String itemName = storeItem.getName();
		int cost = price.getJewel();
		int time = price.getDays();
		// For example, a price of 100 jewels for 7 days builds the message from 100, the item name
		// and 7.
		String message = getString(R.string.purchase_confirm_msg, cost, itemName, time);
		ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
		confirmDialog.setMessage(message);
		// Copied into a variable that is never reassigned so the lambda can capture it, since
		// price is reassigned above.
		Price selectedPrice = price;
		confirmDialog.setOkListener(v -> {
			confirmDialog.dismissAllowingStateLoss();
			// The buy event is tracked on confirmation, before the outcome is known; car success
			// is tracked again in handleBuyResult.
			if (itemType == 0) {
				AnalyticsTracker.getInstance().trackEvent(TrackEvent.CAR_BUY);
			} else if (itemType == 1) {
				AnalyticsTracker.getInstance().trackEvent(TrackEvent.HEADWEAR_BUY);
			}  else if (itemType == 2) {
				AnalyticsTracker.getInstance().trackEvent(TrackEvent.BUBBLE_BUY);
			}
			purchase(selectedPrice);
		});
		confirmDialog.setCancelListener(v -> confirmDialog.dismissAllowingStateLoss());
		confirmDialog.show(getChildFragmentManager(), "confirmDialog");
	}

	private void showPurchaseConfirm() {
		ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
		confirmDialog.setMessage(getString(R.string.purchase_success_msg));
		// Cancel closes both the success prompt and this sheet; OK does the same and then opens
		// MyItemActivity.
		confirmDialog.setCancelListener(v -> dismissDialogs(confirmDialog, v));
		confirmDialog.setOkListener(v -> goToMyItems(confirmDialog, v));
		confirmDialog.show(getChildFragmentManager(), "confirmDialog");
	}

	private void dismissDialogs(ConfirmDialog confirmDialog, View v) {
		confirmDialog.dismissAllowingStateLoss();
		dismissAllowingStateLoss();
	}

	private void goToMyItems(ConfirmDialog confirmDialog, View v) {
		confirmDialog.dismissAllowingStateLoss();
		dismissAllowingStateLoss();
		Intent intent = MyItemActivity.newIntent(context);
		startActivity(intent);
	}

	private void showInsufficientDiamonds() {
		DiamondInsufficientDialog diamondInsufficientDialog = new DiamondInsufficientDialog();
		// Cancel closes only the prompt and leaves this sheet open; recharge closes the prompt and
		// opens WalletActivity.
		diamondInsufficientDialog.setCancelListener(v ->
				diamondInsufficientDialog.dismissAllowingStateLoss());
		diamondInsufficientDialog.setRechargeListener(v ->
				goToWallet(diamondInsufficientDialog, v));
		diamondInsufficientDialog.show(getChildFragmentManager(),
				"diamondInsufficientDialog");
	}

	private void goToWallet(DiamondInsufficientDialog dialog, View v) {
		dialog.dismissAllowingStateLoss();
		startActivity(WalletActivity.createIntent(context, false));
	}

	/**
	 * Flags only the tapped row as selected and redraws the list. For example, with three prices,
	 * tapping position 2 gives false, false, true. With a single price nothing changes, because
	 * that price is used without a flag.
	 */
	private void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
		List<Price> data = priceAdapter.getData();
		int size = data.size();
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				data.get(i).setSelected(i == position);
			}
			priceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs from onCreate. It must finish before onCreateDialog, since setupPriceList and
	 * bindStoreItem use priceAdapter, storeItem and the flags set here.
	 */
	private void readArguments() {
		context = getContext();
		Bundle arguments = getArguments();
		if (arguments != null) {
			isMine = arguments.getBoolean(KEY_MINE);
			itemType = arguments.getInt(KEY_TYPE);
			storeItem = arguments.getParcelable(KEY_STORE_ITEM);
			// Clears every selected flag on the passed prices so that only refreshPriceList sets
			// the default. This needs getPrices to be non-null here.
			List<Price> prices = storeItem.getPrices();
			Iterator<Price> iterator = prices.iterator();
			while (iterator.hasNext()) {
				Price price = iterator.next();
				price.setSelected(false);
			}
			isVipItem = itemType == 0 && storeItem.getCodeForVip() > 0;
		}

		priceAdapter = new StoreItemPriceAdapter();
		priceAdapter.setOnItemClickListener((adapter, view, position) ->
				onPriceItemClick(adapter, view, position));

		// Scoped to this dialog, so the buy requests and their LiveData belong to this instance.
		shopViewModel = ViewModelProviders.of(this).get(ShopViewModel.class);
	}
}
