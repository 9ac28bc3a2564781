package com.sm.pl.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.data.model.LiveIncomeRecord;

/**
 * Income record rows; a null date or remark shows as an empty string instead of throwing on
 * setText.
 */
public class LiveRevenueAdapter extends BaseQuickAdapter<LiveIncomeRecord, BaseViewHolder> {

    public LiveRevenueAdapter() {
        super(2131427556);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveIncomeRecord item) {
        // Taps on these two child views go to the adapter's item-child click listener.
        helper.addOnClickListener(2131230989, 2131231410);
        helper.setText(2131231007, null == item.getDate() ? "" : item.getDate());
        helper.setText(2131230962, item.getIncome() + "");
        helper.setText(2131231926, null == item.getRemark() ? "" : item.getRemark());
    }
}
