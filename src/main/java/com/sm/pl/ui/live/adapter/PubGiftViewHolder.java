/*
 * Holds the background layout and username text view of a gift row, filled by ButterKnife in the
 * constructor; PubAdapter sets the text and a style-based background on them.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;
import com.sm.pl.ui.widget.PubTextView;

public class PubGiftViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.gift_bg_ll)
    LinearLayoutCompat bgLl;
    @BindView(R.id.gift_text_tv)
    PubTextView textTv;

    public PubGiftViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
