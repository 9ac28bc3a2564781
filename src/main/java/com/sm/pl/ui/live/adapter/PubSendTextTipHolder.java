package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;

/**
 * "Say something" tip row with no data of its own. The adapter only attaches a click listener to
 * tipsTv.
 */
public class PubSendTextTipHolder extends RecyclerView.ViewHolder {

    AppCompatTextView tipsTv;

    public PubSendTextTipHolder(@NonNull View itemView) {
        super(itemView);
        tipsTv = itemView.findViewById(R.id.send_text_tip_tv);
    }

}
