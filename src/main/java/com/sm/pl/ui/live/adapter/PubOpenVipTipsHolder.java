/*
 * Holds the single tip text view of the open-VIP row, bound by ButterKnife in the constructor;
 * PubAdapter only attaches a click handler to it.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;

public class PubOpenVipTipsHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.open_svip_tip_tv)
    AppCompatTextView tipsTv;

    public PubOpenVipTipsHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
