/*
 * Renders each charge record into item_charge_record as plain text: the diamond count with a plus
 * sign, the price, the channel, the formatted time and the status.
 */
package com.sm.pl.ui.me.wallet.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.ChargeRecord;
import com.sm.pl.util.TimeUtils;

/**
 * One row per charge: diamonds bought, price, channel, time and state.
 */
public class ChargeRecordAdapter extends BaseQuickAdapter<ChargeRecord, BaseViewHolder> {

    public ChargeRecordAdapter() {
        super(R.layout.item_charge_record);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChargeRecord item) {
        // The sign comes from string concatenation, so a jewel value of 100 shows as +100.
        helper.setText(R.id.tv_record_jewel, "+" + item.getJewel());
        helper.setText(R.id.tv_record_price, item.getPrice());
        helper.setText(R.id.tv_record_channel, item.getChannel());
        // The yyyy-MM-dd HH:mm pattern gives minute precision; seconds are not shown.
        helper.setText(R.id.tv_record_time, TimeUtils.formatTime(item.getTime(), "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.tv_record_status, item.getStatus());
    }
}
