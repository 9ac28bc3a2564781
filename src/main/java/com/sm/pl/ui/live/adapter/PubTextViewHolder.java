package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.widget.PubTextView;

/**
 * Plain text row (system text, entries, chat, blind box opened): a bubble container and the text.
 */
public class PubTextViewHolder extends RecyclerView.ViewHolder {

    LinearLayoutCompat bgLl;
    PubTextView textTv;

    public PubTextViewHolder(@NonNull View itemView) {
        super(itemView);
        bgLl = itemView.findViewById(R.id.pub_text_bg_ll);
        textTv = itemView.findViewById(R.id.pub_text_tv);
    }

}
