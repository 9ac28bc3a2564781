package com.sm.pl.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sm.pl.data.model.Anchor;

/**
 * Base adapter for live-streaming lists, using the RecyclerView Adapter pattern.
 */
public abstract class BaseLiveAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    /**
     * Data index of the item whose action panel is open, or -1 when none is open.
     */
    public int selectedPosition = -1;

    /**
     * Constructor for the generic adapter.
     *
     * @param layoutResId The layout resource ID for each item.
     */
    public BaseLiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Removes an item at the specified position and reset selection.
     *
     * @param position The position of the item to remove.
     */
    @Override
    public void remove(int position) {
        super.remove(position);
        // Indices shift after a removal, so the stored index moves with its item, or is dropped
        // when the selected item itself is removed.
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else if (position < selectedPosition) {
            selectedPosition--;
        }
    }
}
