package com.sm.pl.vm;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.SkuDetails;
import com.sm.pl.R;
import com.sm.pl.data.model.manager.BillingPurchaseManager;
import com.sm.pl.util.ToastUtils;

import java.util.List;

/**
 * Google Play side of the wallet: looks up the Play details of the charge catalogs and starts a
 * purchase for a server order. Both go through BillingPurchaseManager, which must have been set up
 * (MainActivity does it).
 */
public class BillingViewModel extends ViewModel {

    private final Context context;
    private final MutableLiveData<List<SkuDetails>> skuDetails = new MutableLiveData<>();

    public BillingViewModel(Context context) {
        this.context = context;
    }

    /**
     * Queries the Play details of the given SKU ids; the result arrives in getSkuDetails. A failed
     * query only shows a toast.
     */
    public void updateCatalogs(List<String> skus) {
        BillingPurchaseManager.getInstance().fetchSkuDetails(skus, new BillingPurchaseManager.SkuDetailsCallback() {
            @Override
            public void onSucceed(List<SkuDetails> skuDetailsList) {
                skuDetails.postValue(skuDetailsList);
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(context, R.string.opt_failed_try_later);
            }
        });
    }

    public LiveData<List<SkuDetails>> getSkuDetails() {
        return skuDetails;
    }

    /**
     * Opens the Play purchase of sku, tied to the server order orderNo.
     */
    public void launchPurchase(Activity activity, String orderNo, SkuDetails sku) {
        BillingPurchaseManager.getInstance().launchBillingFlow(activity, orderNo, sku);
    }
}
