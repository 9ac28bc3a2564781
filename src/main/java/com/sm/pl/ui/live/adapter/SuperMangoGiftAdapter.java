/*
 * Binds each BlindboxGift to a recycled row; convert sets the icon, name and price on every call,
 * so a reused row keeps nothing from the gift it showed before.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.BlindboxGift;
import com.sm.pl.loader.image.ImageLoader2;

/**
 * The gifts a super mango box may hold, shown in the help dialog: icon, name and price.
 */
public class SuperMangoGiftAdapter extends BaseQuickAdapter<BlindboxGift, BaseViewHolder> {

    public SuperMangoGiftAdapter() {
        super(R.layout.item_super_mango_gift);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlindboxGift item) {
        AppCompatImageView iconIv = helper.getView(R.id.mango_gift_icon_iv);
        // The failed-load drawable shows while loading and on error, with center crop turned off.
        new ImageLoader2.Builder(mContext)
                .placeholder(R.drawable.ic_default_image_load_failed)
                .error(R.drawable.ic_default_image_load_failed)
                .noCenterCrop()
                .build()
                .into(item.getIcon(), iconIv);
        helper.setText(R.id.mango_gift_name_tv, item.getName());
        // An int would go to setText's overload that takes a string resource id, so a price of 520
        // must become the text "520" first.
        helper.setText(R.id.mango_gift_price_tv, String.valueOf(item.getPrice()));
    }
}
