/*
 * Turns each live income record into one row of the item_live_time layout, filling its date,
 * amount and remark columns.
 */
package com.sm.pl.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.LiveIncomeRecord;

public class LiveRevenueAdapter extends BaseQuickAdapter<LiveIncomeRecord, BaseViewHolder> {

    public LiveRevenueAdapter() {
        super(R.layout.item_live_time);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveIncomeRecord item) {
        // Taps on these two cells go to the adapter's item-child-click listener, separate from the
        // whole-row click.
        helper.addOnClickListener(R.id.date_cell, R.id.info_cell);
        helper.setText(R.id.date_tv, null == item.getDate() ? "" : item.getDate());
        // Appending "" hands setText a string, so the income is shown as text and not passed to
        // the int overload that looks up a string resource.
        helper.setText(R.id.amount_tv, item.getIncome() + "");
        helper.setText(R.id.remark_tv, null == item.getRemark() ? "" : item.getRemark());
    }
}
