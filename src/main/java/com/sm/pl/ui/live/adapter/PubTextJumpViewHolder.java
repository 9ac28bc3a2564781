package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;

/**
 * System text row that opens a deeplink when tapped. The adapter sets the text and the click.
 */
public class PubTextJumpViewHolder extends RecyclerView.ViewHolder {

    AppCompatTextView textTv;

    public PubTextJumpViewHolder(@NonNull View itemView) {
        super(itemView);
        textTv = itemView.findViewById(R.id.pub_text_jump_tv);
    }

}
