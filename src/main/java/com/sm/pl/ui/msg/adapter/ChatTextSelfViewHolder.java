package com.sm.pl.ui.msg.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;

/**
 * Row of a text sent by the signed-in user, with its sending state: a spinner while sending and a
 * resend icon after a failure.
 */
public class ChatTextSelfViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rootRl;
    AppCompatTextView timeTv;
    AppCompatTextView textTv;
    AvatarView avatarAv;
    ProgressBar uploadingPbr;
    AppCompatImageView uploadErrorIv;

    public ChatTextSelfViewHolder(@NonNull View itemView) {
        super(itemView);
        rootRl = itemView.findViewById(R.id.rl_of_item);
        timeTv = itemView.findViewById(R.id.tv_of_time);
        textTv = itemView.findViewById(R.id.tv_self_bubble_text);
        avatarAv = itemView.findViewById(R.id.iv_self_text_avatar);
        uploadingPbr = itemView.findViewById(R.id.pb_of_uploading);
        uploadErrorIv = itemView.findViewById(R.id.tv_msg_text_content);
    }
}
