/*
 * Binds each Filter to a row whose check icon, text colour and weight all come from the item's own
 * isSelected flag. Selection state is stored on the Filter objects rather than in the adapter, so
 * callers change the flags and then refresh.
 */
package com.sm.pl.ui.live.adapter;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.faceunity.entity.Filter;
import com.sm.pl.R;

public class FilterAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.item_filter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Filter item) {
        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so the check icon
        // keeps its space when hidden.
        helper.setVisible(R.id.check_iv, item.isSelected());
        helper.setText(R.id.filter_name_tv, item.getDescription());
        AppCompatTextView nameTv = helper.getView(R.id.filter_name_tv);
        if (item.isSelected()) {
            nameTv.setTextColor(mContext.getResources().getColor(R.color.green35c759));
            nameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            // Unselected names use white at 0x88 alpha, roughly 53% opacity, in normal weight.
            nameTv.setTextColor(Color.parseColor("#88FFFFFF"));
            nameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        helper.setImageResource(R.id.filter_iv, item.getIconId());
    }

}
