/*
 * Holds the tip text view of the send-gift tip row, bound by ButterKnife from tips_tv; PubAdapter
 * routes taps on it to the gift-tip listener.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;

public class PubSendGiftTipHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tips_tv)
    AppCompatTextView tipsTv;

    public PubSendGiftTipHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
