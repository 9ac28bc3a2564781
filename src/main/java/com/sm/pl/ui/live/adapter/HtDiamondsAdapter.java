/*
 * Shows a list of integer amounts in the shared limit-cell layout and marks the cell at
 * selectedIndex as selected, which the layout can use to draw a highlight.
 */
package com.sm.pl.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.R;

public class HtDiamondsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first option is highlighted until a caller picks another.
     */
    private int selectedIndex = 0;

    public HtDiamondsAdapter() {
        super(R.layout.rv_item_ht_gift_limit);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Integer item) {
        // The position is looked up by value, so when two cells hold the same amount both take the
        // index of the first match.
        int pos = getData().indexOf(item);
        AppCompatTextView view = helper.getView(R.id.limitTextView);
        view.setSelected(this.selectedIndex == pos);
        view.setText(String.valueOf(item));
    }

    /**
     * Rebinds every row so that the previously selected cell is cleared as well.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
