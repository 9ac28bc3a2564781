/*
 * Turns each live time record into one row of the item_live_time layout: the date, the duration
 * with its unit, and a valid-day count.
 */
package com.sm.pl.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.LiveTimeRecord;

public class LiveTimeAdapter extends BaseQuickAdapter<LiveTimeRecord, BaseViewHolder> {

    public LiveTimeAdapter() {
        super(R.layout.item_live_time);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveTimeRecord item) {
        helper.addOnClickListener(R.id.date_cell, R.id.info_cell);
        helper.setText(R.id.date_tv, null == item.getDate() ? "" : item.getDate());
        // The duration and its unit are joined with no space, so 90 with unit "min" shows "90min".
        // A null unit leaves just the number.
        helper.setText(R.id.amount_tv, item.getDuration() + (null == item.getTimeUnit() ? "" : item.getTimeUnit()));
        // Only a positive validDate gets a plus sign, so 3 shows "+3". A value of 0 or below
        // always shows "0".
        helper.setText(R.id.remark_tv, item.getValidDate() > 0 ? "+" + item.getValidDate() : "0");
    }
}
