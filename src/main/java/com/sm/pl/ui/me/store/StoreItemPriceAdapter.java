/*
 * Binds each Price row in the store's price list: the root layout takes its selected state from
 * the item, the coins text shows the jewel count, the days text is filled from a format string,
 * and a discount label appears only for a positive discount.
 */
package com.sm.pl.ui.me.store;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Price;

/**
 * 商场商品式样
 */
public class StoreItemPriceAdapter extends BaseQuickAdapter<Price, BaseViewHolder> {

    public StoreItemPriceAdapter() {
        super(R.layout.item_shop_price);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, Price price) {

        RelativeLayout rootRl = helper.getView(R.id.root_view);
        TextView priceTv = (AppCompatTextView) helper.getView(R.id.tv_price);
        TextView coinsTv = (AppCompatTextView) helper.getView(R.id.tv_coins);
        TextView discountTv = (AppCompatTextView) helper.getView(R.id.tv_discount);

        rootRl.setSelected(price.selected());
        coinsTv.setText(String.valueOf(price.getJewel()));
        priceTv.setText(mContext.getString(R.string.data_with_s_day, price.getDays()));
        // A discount of zero or less hides the label with GONE so it takes no space, e.g. discount
        // 8 shows the formatted label and 0 removes it.
        if (price.getDiscount() > 0) {
            discountTv.setVisibility(View.VISIBLE);
            discountTv.setText(mContext.getString(R.string.discount_10, price.getDiscount()));
        } else {
            discountTv.setVisibility(View.GONE);
        }
    }
}
