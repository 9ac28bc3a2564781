package com.sm.pl.ui.me.account.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.data.model.LiveTimeRecord;

public class LiveTimeAdapter extends BaseQuickAdapter<LiveTimeRecord, BaseViewHolder> {

    public LiveTimeAdapter() {
        super(2131427556);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveTimeRecord item) {
        helper.addOnClickListener(2131230989, 2131231410);
        helper.setText(2131231007, null == item.getDate() ? "" : item.getDate());
        // A missing unit leaves the bare duration: 30 with a null unit shows "30".
        helper.setText(2131230962, item.getDuration() + (null == item.getTimeUnit() ? "" : item.getTimeUnit()));
        // Positive values get a plus sign, so 5 shows "+5"; zero and negative values both show
        // "0".
        helper.setText(2131231926, item.getValidDate() > 0 ? "+" + item.getValidDate() : "0");
    }
}
