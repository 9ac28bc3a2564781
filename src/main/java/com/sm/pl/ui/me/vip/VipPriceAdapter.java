/*
 * Renders each Vip plan as a price card in item_vip_price. The card's selected state follows the
 * plan, the jewel count and day count come from its Price, and the price label is picked by its
 * level. A level other than vip1, vip2 or vip3 leaves the price text unchanged.
 */
package com.sm.pl.ui.me.vip;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.Price;
import com.sm.pl.data.model.Vip;

public class VipPriceAdapter extends BaseQuickAdapter<Vip, BaseViewHolder> {

    public VipPriceAdapter() {
        super(R.layout.item_vip_price);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Vip item) {
        LinearLayoutCompat ll = helper.getView(R.id.ll_vip_price);
        AppCompatTextView tvPrice = helper.getView(R.id.tv_vip_price);
        AppCompatTextView tvJewel = helper.getView(R.id.tv_vip_jewel);
        AppCompatTextView tvDays = helper.getView(R.id.tv_vip_days);

        // Selected state is set on the container, and ViewGroup passes it down to its children, so
        // selector drawables on the inner views react too.
        ll.setSelected(item.selected());
        Price price = item.getPrice();
        tvJewel.setText(String.valueOf(price.getJewel()));
        // The string resource is used as a format pattern and filled with the day count through
        // String.format, which formats with the default locale.
        tvDays.setText(String.format(mContext.getString(R.string.vip_purchase_days), price.getDays()));

        Vip.Level l = item.getVipLevel();
        if (l == Vip.Level.vip1) {
            tvPrice.setText(mContext.getString(R.string.vip_price_level1));
        } else if (l == Vip.Level.vip2) {
            tvPrice.setText(mContext.getString(R.string.vip_price_level2));
        } else if (l == Vip.Level.vip3) {
            tvPrice.setText(mContext.getString(R.string.vip_price_level3));
        }
    }
}
