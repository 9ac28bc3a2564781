package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;

/**
 * Super mango (blind box) tip row with no data of its own. The adapter only attaches a click
 * listener to tipsTv.
 */
public class PubSuperMangoTipsHolder extends RecyclerView.ViewHolder {

    AppCompatTextView tipsTv;

    public PubSuperMangoTipsHolder(@NonNull View itemView) {
        super(itemView);
        tipsTv = itemView.findViewById(R.id.super_mango_tip_tv);
    }

}
