/*
 * Shows the user's jewel balance and sells recharges through one of two paths: Google Play billing
 * items in a RecyclerView, or server-defined charge methods in an ExpandableListView whose orders
 * open in a web view. AppConfig.isUseBilling() picks the path once in initView, and initEvent
 * relies on that flag and on the adapters made there, so initView must run first. loadData fetches
 * the methods and the supported countries. Tapping an item gets the advertising id, creates a
 * server order on the main thread, then either launches the Play purchase or opens the order URL.
 * EventBus delivers country picks and purchase status, and leaving the screen posts a ChargeEvent.
 */
package com.sm.pl.ui.me.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sm.pl.PearApplication;
import com.sm.pl.R;
import com.sm.pl.analytics.AnalyticsTracker;
import com.sm.pl.analytics.TrackEvent;
import com.sm.pl.data.model.Account;
import com.sm.pl.data.model.ChargeList;
import com.sm.pl.data.model.ChargeMethod;
import com.sm.pl.data.model.ChargeOrderInfo;
import com.sm.pl.data.model.ChargeSupportedCountry;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.event.ChargeEvent;
import com.sm.pl.event.PurchaseEvent;
import com.sm.pl.event.SelectCountryEvent;
import com.sm.pl.util.AppConfig;
import com.sm.pl.util.StatusBarUtils;
import com.sm.pl.util.ToastUtils;
import com.sm.pl.ui.base.BaseActivity;
import com.sm.pl.ui.js.JsResponse;
import com.sm.pl.ui.me.wallet.adapter.ChargeMethodAdapter;
import com.sm.pl.ui.me.wallet.adapter.SkuDetailsAdapter;
import com.sm.pl.ui.me.wallet.dialog.ChargeSupportedCountryDialog;
import com.sm.pl.ui.webview.WebViewActivity;
import com.sm.pl.vm.BillingViewModel;
import com.sm.pl.vm.BillingViewModelFactory;
import com.sm.pl.vm.MiscViewModel;
import com.sm.pl.vm.UserViewModel;
import com.sm.pl.vm.WalletViewModel;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钻石购买
 */
public class WalletActivity extends BaseActivity {

    @BindView(R.id.rlTitle)
    RelativeLayout mTitleRl;
    @BindView(R.id.tvJewelNum)
    AppCompatTextView mWalletAmountTv;
    @BindView(R.id.rlChannel)
    RelativeLayout mChannelRl;
    @BindView(R.id.tvCountry)
    AppCompatTextView mCountryTv;
    @BindView(R.id.expandListview)
    ExpandableListView mChargeMethodLv;
    @BindView(R.id.rvBillingItems)
    RecyclerView mBillingRv;
    @BindView(R.id.tvEmpty)
    AppCompatTextView mEmptyTv;
    @BindView(R.id.banner)
    Banner mBannerView;

    /**
     * Adapter for the server charge-method path; initEvent attaches it to mChargeMethodLv.
     */
    private ChargeMethodAdapter chargeMethodAdapter;
    /**
     * Adapter for the Play billing path; showSkuList fills it from the BillingViewModel's SKU
     * details.
     */
    private SkuDetailsAdapter skuAdapter;

    /**
     * Read once in initView. It decides which list initEvent shows and where handleBillingMethods
     * sends the methods.
     */
    private boolean useBilling;

    private WalletViewModel walletViewModel;
    private UserViewModel userViewModel;
    private BillingViewModel billingViewModel;
    /**
     * Set only by handleChannelResult after a successful, non-empty result; a later failure or
     * empty result keeps the old value.
     */
    private List<ChargeSupportedCountry> chargeCountries;

    /**
     * Becomes true only when the web view returns "chargeClose()", and is reported to listeners in
     * the ChargeEvent sent on close.
     */
    private boolean chargeClosed; 
    /**
     * Taken from the "need_ticket" extra (false if absent) and returned unchanged in the
     * ChargeEvent.
     */
    private boolean needTicket; 

    /**
     * The extra key here must match the one initView reads.
     */
    public static Intent createIntent(Context context, boolean needTicket) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("need_ticket", needTicket);
        return intent;
    }

    private void showCountryDialog() {
        ChargeSupportedCountryDialog.newInstance((ArrayList<ChargeSupportedCountry>) chargeCountries).show(getSupportFragmentManager(), "chargeSupportedCountryDialog");
    }

    private void observeChannelState() {
        walletViewModel.getChannelState().observe(this, this::handleChannelResult);
    }

    /**
     * The loading shown here is dismissed only on the success branch of handleChargeMethods.
     */
    private void loadChannelsForCountry(String countryCode) {
        showDefaultLoading();
        walletViewModel.getChargeMethods(countryCode).observe(this, this::handleChargeMethods);
    }

    /**
     * Called from onResume and after a completed purchase; the loading is dismissed in
     * handleAccountBalance on success.
     */
    private void observeUserAccount() {
        showDefaultLoading();
        userViewModel.fetchUserAccount2().observe(this, this::handleAccountBalance);
    }

    private void observeBillingMethods() {
        walletViewModel.getBillingMethods().observe(this, this::handleBillingMethods);
    }

    /**
     * Only the first method's catalogs are used. Their codes become the SKU ids that
     * billingViewModel queries, and the results arrive in showSkuList. The caller rejects a null or
     * empty list, but removeEmptyMethods may still leave it empty, so that is checked here.
     */
    private void queryBillingCatalogs(List<ChargeMethod> methods) {
        if (methods.isEmpty()) return;
        List<ChargeMethod.ChargeCatalog> catalogs = methods.get(0).getCatalogs();
        if (catalogs == null || catalogs.isEmpty()) return;
        List<String> codes = new ArrayList<>();
        for (ChargeMethod.ChargeCatalog catalog : catalogs) {
            codes.add(catalog.getCatalogCode());
        }
        billingViewModel.updateCatalogs(codes);
    }

    private void showSkuList(List<SkuDetails> skus) {
        // Sorts in place by price in micros, cheapest first: an item at 990000 micros (0.99) comes
        // before one at 4990000 (4.99).
        Collections.sort(skus, (left, right) -> Long.compare(left.getPriceAmountMicros(), right.getPriceAmountMicros()));
        skuAdapter.setNewData(skus);
    }

    private void showChargeMethodList(List<ChargeMethod> methods) {
        chargeMethodAdapter.updateData(methods);
        // Set on every update; each call replaces the previous child-click listener.
        mChargeMethodLv.setOnChildClickListener(this::onChargeCatalogClick);
    }

    /**
     * Edits the given list in place, so callers see only the methods that still have catalogs.
     */
    private void removeEmptyMethods(List<ChargeMethod> methods) {
        Iterator<ChargeMethod> iterator = methods.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getCatalogs().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * groupPos picks the method from the adapter, and childPos picks the catalog within it.
     * Returning true marks the click as handled.
     */
    private boolean onChargeCatalogClick(ExpandableListView lv, View view, int groupPos, int childPos, long l) {
        ChargeMethod method = chargeMethodAdapter.getGroup(groupPos);
        ChargeMethod.ChargeCatalog catalog = method.getCatalogs().get(childPos);
        
        requestCatalogPurchase(catalog.getCatalogCode());
        // The method name is the tracked source and the catalog as JSON is the tracked type.
        recordRechargeTrack(method.getName(), new Gson().toJson(catalog));
        return true;
    }

    private BaseQuickAdapter.OnItemClickListener createItemClickListener() {
        return this::onSkuItemClick;
    }

    private void onSkuItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SkuDetails sku = skuAdapter.getItem(position);
        requestGoogleOrder(sku);
        // Play purchases use the fixed source "gplay" and the SKU id as the type.
        recordRechargeTrack("gplay", sku.getSku());
    }

    private void requestGoogleOrder(SkuDetails sku) {
        // The advertising id delivered to the callback becomes the buyer ticket sent with the
        // order.
        PearApplication.getInstance().getAdvertisingId(token -> postGooglePurchase(sku, token));
    }

    private void requestCatalogPurchase(String catalogCode) {
        PearApplication.getInstance().getAdvertisingId(token -> postCharge(catalogCode, token));
    }

    /**
     * Skipped if the activity is gone by the time the id arrives. The posted work shows a dialog
     * and calls LiveData.observe, which must run on the main thread, so it is posted to the main
     * looper.
     */
    private void postCharge(String catalogCode, String buyerTicket) {
        if (isDestroyed())
            return;
        new Handler(Looper.getMainLooper()).post(() -> startChargeOrder(catalogCode, buyerTicket));
    }

    private void startChargeOrder(String catalogCode, String buyerTicket) {
        showLoading(R.string.paying, false);
        walletViewModel.createOrder(catalogCode, buyerTicket).observe(WalletActivity.this, WalletActivity.this::handleOrderResult);
    }

    /**
     * Same guard and main-thread hop as postCharge, but for the Play path.
     */
    private void postGooglePurchase(SkuDetails sku, String buyerTicket) {
        if (isDestroyed())
            return;
        new Handler(Looper.getMainLooper()).post(() -> startGoogleCharge(sku, buyerTicket));
    }

    private void startGoogleCharge(SkuDetails sku, String buyerTicket) {
        showLoading(R.string.paying, false);
        // The order is created with the SKU id as its catalog code, and the SKU travels on so the
        // purchase can be launched once the order exists.
        walletViewModel.createOrder(sku.getSku(), buyerTicket).observe(WalletActivity.this, safeResult -> {
            handleGooglePurchaseOrder(sku, safeResult);
        });
    }

    /**
     * The TrackEvent constants carry their value themselves. Each setParam must therefore come
     * right before its own trackEvent call.
     */
    private void recordRechargeTrack(String rechargeSource, String rechargeType) {
        TrackEvent.WALLET_RECHARGE_SOURCE.setParam(rechargeSource);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WALLET_RECHARGE_SOURCE);
        TrackEvent.WALLET_RECHARGE_TYPE.setParam(rechargeType);
        AnalyticsTracker.getInstance().trackEvent(TrackEvent.WALLET_RECHARGE_TYPE);
    }

    /**
     * Result handler for a country-specific method load, which always targets the expandable list
     * whatever useBilling says.
     */
    private void handleChargeMethods(ApiResult<?> safeResult) {
        if (safeResult.isSuccess()) {
            dismissLoading();

            ChargeList chargeList = (ChargeList) safeResult.getData();
            List<ChargeMethod> methods = chargeList.getChargeMethodList();

            if (methods == null || methods.isEmpty()) {
                mEmptyTv.setVisibility(View.VISIBLE);
                mChargeMethodLv.setVisibility(View.GONE);
                return;
            }

            mEmptyTv.setVisibility(View.GONE);
            mChargeMethodLv.setVisibility(View.VISIBLE);

            removeEmptyMethods(methods);
            showChargeMethodList(methods);

        } else {
            showMessage(safeResult.getMessage(), false);
        }
    }

    /**
     * A failure or an empty country list hides the country row.
     */
    private void handleChannelResult(ApiResult<?> safeResult) {
        if (safeResult.isSuccess()) {
            List<ChargeSupportedCountry> result = (List<ChargeSupportedCountry>) safeResult.getData();
            if (result == null || result.isEmpty()) {
                mChannelRl.setVisibility(View.GONE);
            } else {
                mChannelRl.setVisibility(View.VISIBLE);
                chargeCountries = result;
            }
        } else {
            mChannelRl.setVisibility(View.GONE);
        }
    }

    /**
     * In billing mode nothing is drawn here; queryBillingCatalogs starts the SKU query and
     * showSkuList fills the list later.
     */
    private void handleBillingMethods(ApiResult<?> safeResult) {
        if (safeResult.isSuccess()) {
            ChargeList chargeList = (ChargeList) safeResult.getData();
            List<ChargeMethod> methods = chargeList.getChargeMethodList();

            if (methods == null || methods.isEmpty()) {
                mEmptyTv.setVisibility(View.VISIBLE);
                if (useBilling) {
                    mBillingRv.setVisibility(View.GONE);
                } else {
                    mChargeMethodLv.setVisibility(View.GONE);
                }
                return;
            }

            mEmptyTv.setVisibility(View.GONE);

            removeEmptyMethods(methods);

            if (useBilling) {
                mBillingRv.setVisibility(View.VISIBLE);

                queryBillingCatalogs(methods);
            } else {
                mChargeMethodLv.setVisibility(View.VISIBLE);
                showChargeMethodList(methods);
            }
        } else {
            // Failures only raise a toast; the lists keep whatever they showed before.
            ToastUtils.showToast(this, safeResult.getMessage());
        }
    }

    private void handleAccountBalance(ApiResult<?> safeResult) {
        if (safeResult.isSuccess()) {
            dismissLoading();

            Account account = (Account) safeResult.getData();
            // The balance shown is the account's jewel count.
            mWalletAmountTv.setText(String.valueOf(account.getJewel()));

        } else {
            showMessage(safeResult.getMessage(), false);
        }
    }

    private void handleOrderResult(ApiResult<ChargeOrderInfo> safeResult) {
        if (safeResult.isSuccess()) {
            dismissLoading();
            // Request code 1000 marks the web checkout; onActivityResult does not check the code,
            // so any RESULT_OK return is parsed the same way.
            startActivityForResult(WebViewActivity.createUrlIntent(WalletActivity.this, safeResult.getData().getUrl()), 1000);
        } else {
            showMessage(safeResult.getMessage(), false);
        }
    }

    private void handleGooglePurchaseOrder(SkuDetails sku, ApiResult<?> safeResult) {
        if (safeResult.isSuccess()) {
            dismissLoading();

            // The server order's transaction id is passed to the billing flow as the order number;
            // completion comes back as a PurchaseEvent.
            String orderNo = ((ChargeOrderInfo) safeResult.getData()).getTransactionId();
            billingViewModel.launchPurchase(this, orderNo, sku);

        } else {
            showMessage(safeResult.getMessage(), false);
        }
    }

    private void sendWalletCloseEvent() {
        // Tells listeners the wallet is closing, whether a web recharge reported success, and the
        // original needTicket flag.
        EventBus.getDefault().post(new ChargeEvent(needTicket, chargeClosed));
    }

    @Override
    protected void loadData() {
        // Both requests start together, and their handlers update separate views.
        observeBillingMethods();
        observeChannelState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the two @Subscribe methods receive events
        // in between.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            needTicket = intent.getBooleanExtra("need_ticket", false);
        }

        useBilling = AppConfig.isUseBilling();

        chargeMethodAdapter = new ChargeMethodAdapter(this);
        skuAdapter = new SkuDetailsAdapter();
        skuAdapter.setOnItemClickListener(createItemClickListener());

        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        MiscViewModel miscViewModel = ViewModelProviders.of(this).get(MiscViewModel.class);

        // BillingViewModel needs a factory built from this activity. Its SKU observer is attached
        // before any catalog query so that results are not missed.
        billingViewModel = ViewModelProviders.of(this, new BillingViewModelFactory(this)).get(BillingViewModel.class);
        billingViewModel.getSkuDetails().observe(this, this::showSkuList);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    protected void initEvent() {
        ButterKnife.bind(this);

        StatusBarUtils.applyTitleBar(this, mTitleRl);

        // Exactly one of the two lists is visible, matching useBilling.
        mChargeMethodLv.setVisibility(useBilling ? View.GONE : View.VISIBLE);
        mChargeMethodLv.setAdapter(chargeMethodAdapter);

        mBillingRv.setVisibility(useBilling ? View.VISIBLE : View.GONE);
        mBillingRv.setLayoutManager(new LinearLayoutManager(this));
        mBillingRv.setAdapter(skuAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed web view is ignored, and data is read only after this check.
        if (resultCode != RESULT_OK) return;

        JsResponse response = data.getParcelableExtra("response");
        // Only this exact content string counts as a finished web recharge.
        if ("chargeClose()".equals(response.getContent())) {
            chargeClosed = true;
            ToastUtils.showToast(this, R.string.recharge_success);
        }
    }

    @Override
    public void onBackPressed() {
        // The close event is posted before the default back handling, and any exception from that
        // handling is caught and printed rather than crashing.
        sendWalletCloseEvent();

        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ivHelp, R.id.tvJewelRecord, R.id.tvReturn, R.id.tvCountry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHelp:
                // The help page URL is built from the H5 base URL plus a fixed path.
                startActivity(WebViewActivity.createUrlIntent(this, BaseUrlManager.getH5BaseUrl() + "/help_feedback/feedback.html"));
                break;
            case R.id.tvJewelRecord:
                startActivity(new Intent(this, ChargeRecordActivity.class));
                break;
            case R.id.tvReturn:
                AnalyticsTracker.getInstance().trackEvent(TrackEvent.WALLET_RETURN);
                // The return button does what back does (sends the close event) and also tracks
                // WALLET_RETURN.
                sendWalletCloseEvent();
                finish();
                break;
            case R.id.tvCountry:
                showCountryDialog();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onSelectChargeSupportedCountryEventEvent(SelectCountryEvent event) {
        if (event == null) return;
        ChargeSupportedCountry country = event.getCountry();
        String countryName = country.getCountryName();
        // The comparison uses the displayed name, so picking the country already shown sends no
        // new request.
        if (!mCountryTv.getText().toString().equals(countryName)) {
            mCountryTv.setText(country.getCountryName());
            // Methods are reloaded by country code, not by name.
            loadChannelsForCountry(country.getCountryCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onConsumePurchaseEvent(PurchaseEvent event) {
        PurchaseEvent.PurchaseStatus status = event.getStatus();
        // OWNED and COMPETED are the only statuses handled; all others are ignored.
        if (status == PurchaseEvent.PurchaseStatus.OWNED) {
            ToastUtils.showToast(this, R.string.item_already_owned);
        } else if (status == PurchaseEvent.PurchaseStatus.COMPETED) {
            ToastUtils.showToast(this, R.string.recharge_success);
            // The balance is refetched so the new jewel count appears.
            observeUserAccount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance refreshes on every return to the screen, including after the web checkout
        // closes.
        observeUserAccount();
    }
}
