/*
 * Caches the root, time label, text bubble and avatar of a text row from the chat partner. The
 * lookups happen once in the constructor, and a missing id leaves its field null.
 */
package com.sm.pl.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;

/**
 * Row of a text sent by the chat partner.
 */
public class ChatTextOthersViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rootRl;
    AppCompatTextView timeTv;
    AppCompatTextView textTv;
    AvatarView avatarAv;

    public ChatTextOthersViewHolder(@NonNull View itemView) {
        super(itemView);
        rootRl = itemView.findViewById(R.id.rl_of_item);
        timeTv = itemView.findViewById(R.id.tv_of_time);
        // The avatar id matches the one the partner's image row uses, so both layouts must define
        // iv_host_text_avatar.
        textTv = itemView.findViewById(R.id.tv_host_bubble_text);
        avatarAv = itemView.findViewById(R.id.iv_host_text_avatar);
    }
}
