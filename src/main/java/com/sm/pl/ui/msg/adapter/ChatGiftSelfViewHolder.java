package com.sm.pl.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.ui.widget.AvatarView;

/**
 * Holder for gift rows sent by the current user. ButterKnife.bind fills the fields in the
 * constructor, so they are package-visible and unset until it returns.
 */
public class ChatGiftSelfViewHolder extends RecyclerView.ViewHolder {
    @BindView
    RelativeLayout rootRl;

    @BindView
    AppCompatTextView timeTv;

    @BindView
    AppCompatImageView giftIv;

    @BindView
    AvatarView avatarAv;

    public ChatGiftSelfViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
