/*
 * Binds one owned store item per row of a car list: thumbnail, name, VIP mark, in-use icon, expiry
 * text and a renew or not-for-sale label. Taps on the preview, detail and use views are reported
 * as child clicks for the host to handle. Expiry is judged against the device clock at bind time,
 * so a row changes state only when it is bound again.
 */
package com.sm.pl.ui.me.store;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sm.pl.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.data.model.StoreItem;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.TimeUtils;

public class MyCarAdapter extends BaseQuickAdapter<StoreItem, BaseViewHolder> {

    public MyCarAdapter() {
        super(R.layout.item_my_car);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StoreItem storeItem) {
        helper.addOnClickListener(R.id.iv_car_preview, R.id.tv_detail, R.id.iv_use);
        AppCompatImageView thumbIv = helper.getView(R.id.car_thumb_iv);
        AppCompatTextView nameTv = helper.getView(R.id.car_name_tv);
        AppCompatImageView vipIv = helper.getView(R.id.car_vip_iv);
        AppCompatTextView dateTv = helper.getView(R.id.car_date_tv);
        AppCompatTextView priceTv = helper.getView(R.id.tv_detail);
        AppCompatImageView useIv = helper.getView(R.id.iv_use);

        nameTv.setText(storeItem.getName());
        // use() picks the in-use icon; the enabled state of the same view is set below from the
        // expiry.
        useIv.setImageResource(storeItem.use() ? R.drawable.ic_car_in_use : R.drawable.ic_car_not_in_use);

        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        builder.placeholder(R.drawable.banner_empty);
        builder.error(R.drawable.banner_empty);
        builder.build().into(storeItem.getIcon(), thumbIv);

        if (storeItem.getCodeForVip() > 0) {
            vipIv.setImageResource(R.drawable.ic_vip_mark);
        } else {
            // Resource id 0 clears the image, so a recycled row does not keep a previous VIP mark.
            vipIv.setImageResource(0);
        }

        final long expireTime = storeItem.getExpireTime();
        // An expiry equal to the current millisecond already counts as expired: expireTime - now =
        // 0 gives true.
        final boolean expired = expireTime - System.currentTimeMillis() <= 0;
        if (expired) {
            useIv.setEnabled(false);
            dateTv.setText(R.string.expired);
            dateTv.setTextColor(mContext.getResources().getColor(R.color.text_disabled));
        } else {
            useIv.setEnabled(true);
            String expireDate = TimeUtils.formatTime(expireTime, "yyyy.MM.dd");
            dateTv.setText(mContext.getString(R.string.valid_until, expireDate));
            dateTv.setTextColor(mContext.getResources().getColor(R.color.text_highlight));
        }

        // A sellable price shows a renew label with a diamond icon at the right; otherwise the
        // icon is removed so a recycled row loses it.
        if (storeItem.getPrice().valid()) {
            priceTv.setText(R.string.renew);
            priceTv.setTextColor(mContext.getResources().getColor(R.color.black));
            priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_diamond_small, 0);
        } else {
            priceTv.setText(R.string.not_for_sale);
            priceTv.setTextColor(mContext.getResources().getColor(R.color.text_disabled));
            priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
