package com.sm.pl.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;

/**
 * Row of an official broadcast (an anchor went live): the anchor's avatar, the text and a "go"
 * link shown when the message has a deeplink.
 */
public class ChatOfficialBrocastViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rootRl;
    AppCompatTextView timeTv;
    AppCompatImageView anchorAvatarIv;
    AppCompatTextView textTv;
    AppCompatTextView goTv;

    public ChatOfficialBrocastViewHolder(@NonNull View itemView) {
        super(itemView);
        rootRl = itemView.findViewById(R.id.rl_of_item);
        timeTv = itemView.findViewById(R.id.tv_of_time);
        anchorAvatarIv = itemView.findViewById(R.id.iv_broadcast_avatar);
        textTv = itemView.findViewById(R.id.tv_broadcast_text);
        goTv = itemView.findViewById(R.id.tv_host_gift_url);
    }
}
