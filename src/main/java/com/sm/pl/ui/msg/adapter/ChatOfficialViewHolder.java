/*
 * Caches the views of an official-message row, which has three display forms: a text bubble, a
 * single image, or a mixed block with its own text and image. The binding code chooses among them
 * for each message.
 */
package com.sm.pl.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;

/**
 * Row of an official message: a text, an image, or both in the mixed block.
 */
public class ChatOfficialViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rootRl;
    AppCompatTextView timeTv;
    AppCompatTextView textTv;
    AppCompatImageView imgIv;
    LinearLayoutCompat mixLl;
    AppCompatTextView mixTextTv;
    AppCompatImageView mixImgIv;

    /**
     * findViewById casts to each field's type, so an id that resolves to another view class fails
     * here with a ClassCastException.
     */
    public ChatOfficialViewHolder(@NonNull View itemView) {
        super(itemView);
        rootRl = itemView.findViewById(R.id.rl_of_item);
        timeTv = itemView.findViewById(R.id.tv_of_time);
        // Uses the same text id as the partner's text row.
        textTv = itemView.findViewById(R.id.tv_host_bubble_text);
        imgIv = itemView.findViewById(R.id.iv_official_image);
        mixLl = itemView.findViewById(R.id.tv_host_gift_url);
        mixTextTv = itemView.findViewById(R.id.tv_official_mix_text);
        mixImgIv = itemView.findViewById(R.id.iv_official_mix_img);
    }
}
