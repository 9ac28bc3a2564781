/*
 * Binds each BlindboxRecord to a recycled row, setting the gift icon, sender name, gift name and
 * opening time each time the row is shown.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.BlindboxRecord;
import com.sm.pl.loader.image.ImageLoader2;
import com.sm.pl.util.TimeUtils;

/**
 * Blind-box records: the sender, the gift the box held and the time it was opened.
 */
public class SuperMangoRecordAdapter extends BaseQuickAdapter<BlindboxRecord, BaseViewHolder> {

    public SuperMangoRecordAdapter() {
        super(R.layout.item_super_mango_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlindboxRecord item) {
        AppCompatImageView iconIv = helper.getView(R.id.mango_record_icon_iv);
        // The same failed-load drawable shows while loading and on error, with center crop turned
        // off.
        new ImageLoader2.Builder(mContext)
                .placeholder(R.drawable.ic_default_image_load_failed)
                .error(R.drawable.ic_default_image_load_failed)
                .noCenterCrop()
                .build()
                .into(item.getGiftIcon(), iconIv);
        helper.setText(R.id.mango_record_user_tv, item.getUserName());
        helper.setText(R.id.mango_record_gift_tv, item.getGiftName());
        // TimeUtils formats the record's time with a pattern of year, month, day, hour and minute,
        // so seconds are not shown.
        helper.setText(R.id.mango_record_time_tv, TimeUtils.formatTime(item.getTime(), "yyyy-MM-dd HH:mm"));
    }
}
