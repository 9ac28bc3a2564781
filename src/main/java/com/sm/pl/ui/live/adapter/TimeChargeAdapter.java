package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;
import com.sm.pl.data.model.TimeCharge;

/**
 * Ticket price chips (diamonds) of a paid room. Selection lives in each TimeCharge's checked
 * flag, which the caller sets on a tap.
 */
public class TimeChargeAdapter extends BaseQuickAdapter<TimeCharge, BaseViewHolder> {

    public TimeChargeAdapter() {
        super(R.layout.item_time_charge);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TimeCharge item) {
        AppCompatTextView view = helper.getView(R.id.time_charge_tv);
        view.setSelected(item.isChecked());
        view.setBackgroundResource(item.isChecked() ? R.drawable.shape_effect_selected : R.drawable.pub_text_bg);
        view.setText(String.valueOf(item.getPrice()));
    }

    public boolean hasSelection() {
        return getSelectedCharge() != null;
    }

    /**
     * The first checked charge, or null when none is checked.
     */
    public TimeCharge getSelectedCharge() {
        for (TimeCharge charge : getData()) {
            if (charge.isChecked()) {
                return charge;
            }
        }
        return null;
    }
}
