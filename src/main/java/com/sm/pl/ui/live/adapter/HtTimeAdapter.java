/*
 * Shows a list of durations in seconds in the shared limit-cell layout and marks the cell at
 * selectedIndex as selected. Calling setSelectedIndex rebinds the whole list.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;

public class HtTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedIndex = 0;

    public HtTimeAdapter() {
        super(R.layout.rv_item_ht_gift_limit);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        // The index is found by value, so equal durations resolve to the first match.
        int pos = getData().indexOf(item);
        AppCompatTextView view = helper.getView(R.id.limitTextView);
        // The layout is shared with other option lists, so any side icon is cleared before
        // binding.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        view.setSelected(pos == this.selectedIndex);
        // A value of 30 is shown as "30s".
        view.setText(item + "s");
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
