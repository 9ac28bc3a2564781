package com.sm.pl.ui.me.wallet.adapter;

import androidx.annotation.NonNull;

import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;

/**
 * The Google Play products of the wallet: one row per SKU with its store price. A tap is handled
 * by the activity's item click listener.
 */
public class SkuDetailsAdapter extends BaseQuickAdapter<SkuDetails, BaseViewHolder> {

    public SkuDetailsAdapter() {
        super(R.layout.item_sku_details);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SkuDetails item) {
        helper.setText(R.id.tv_sku_name, item.getSku());
        helper.setText(R.id.tv_sku_price, item.getPrice());
    }
}
