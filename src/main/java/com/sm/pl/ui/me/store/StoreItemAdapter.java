/*
 * Fills item_store_item rows with each store item's name, description, icon and VIP badge. Taps on
 * the buy and detail areas go to the adapter's child-click listener as child clicks.
 */
package com.sm.pl.ui.me.store;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.StoreItem;
import com.sm.pl.loader.image.ImageLoader2;

public class StoreItemAdapter extends BaseQuickAdapter<StoreItem,BaseViewHolder> {

    public StoreItemAdapter() {
        super(R.layout.item_store_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StoreItem item) {
        // Registering fl_buy and fl_detail here lets the child-click listener tell the two taps
        // apart by view id.
        helper.addOnClickListener(R.id.fl_buy, R.id.fl_detail);
        TextView nameTv = helper.getView(R.id.tv_name);
        TextView descTv = helper.getView(R.id.tv_desc);
        AppCompatImageView vipIv = helper.getView(R.id.iv_vip);
        AppCompatImageView icon = helper.getView(R.id.iv_preview);
        nameTv.setText(item.getName());
        descTv.setText(item.getDesc());
        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        builder.placeholder(R.drawable.icon_image_placeholder);
        builder.error(R.drawable.icon_image_placeholder);
        // The placeholder is also the error image, so a failed load looks the same as one still
        // loading.
        builder.build().into(item.getIcon(), icon);
        if (item.getCodeForVip() > 0) {
            vipIv.setImageResource(R.drawable.icon_vip_36);
        } else {
            // Resource 0 clears the badge, which matters because rows are recycled. Without it, a
            // non-VIP item could show the badge left by the VIP item its row last held.
            vipIv.setImageResource(0);
        }
    }
}
