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

/**
 * Lists owned store items with a use toggle, a VIP mark, an expiry date and a price state. Every
 * branch sets all of its views because rows are recycled.
 */
public class MyCarAdapter extends BaseQuickAdapter<StoreItem, BaseViewHolder> {

    public MyCarAdapter() {
        super(2131427559);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StoreItem storeItem) {
        // Three child views, including price and use, report taps to the adapter's child-click
        // listener.
        helper.addOnClickListener(2131231352, 2131231356, 2131231354);
        AppCompatImageView thumbIv = helper.getView(2131231351);
        AppCompatTextView nameTv = helper.getView(2131231355);
        AppCompatImageView vipIv = helper.getView(2131231353);
        AppCompatTextView dateTv = helper.getView(2131231357);
        AppCompatTextView priceTv = helper.getView(2131231356);
        AppCompatImageView useIv = helper.getView(2131231354);

        nameTv.setText(storeItem.getName());
        useIv.setImageResource(storeItem.use() ? 2131165962 : 2131165961);

        ImageLoader2.Builder builder = new ImageLoader2.Builder(mContext);
        builder.placeholder(2131165387);
        builder.error(2131165387);
        builder.build().into(storeItem.getIcon(), thumbIv);

        // Resource 0 clears the image, so a recycled row does not keep an old VIP mark.
        if (storeItem.getCodeForVip() > 0) {
            vipIv.setImageResource(2131165968);
        } else {
            vipIv.setImageResource(0);
        }

        final long expireTime = storeItem.getExpireTime();
        // An expire time equal to now gives 0 and already counts as expired.
        final boolean expired = expireTime - System.currentTimeMillis() <= 0;
        if (expired) {
            // Expired items cannot be put in use, so the use toggle is disabled. The other branch
            // re-enables it for reused rows.
            useIv.setEnabled(false);
            dateTv.setText(2131689716);
            dateTv.setTextColor(mContext.getResources().getColor(2131034162));
        } else {
            useIv.setEnabled(true);
            String expireDate = TimeUtils.formatTime(expireTime, "yyyy.MM.dd");
            dateTv.setText(mContext.getString(2131690095, expireDate));
            dateTv.setTextColor(mContext.getResources().getColor(2131034284));
        }

        // Only a valid price gets the trailing drawable. The other branch removes it again.
        if (storeItem.getPrice().valid()) {
            priceTv.setText(2131690034);
            priceTv.setTextColor(mContext.getResources().getColor(R.color.black));
            priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165719, 0);
        } else {
            priceTv.setText(2131690087);
            priceTv.setTextColor(mContext.getResources().getColor(2131034162));
            priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
