/*
 * Holds the root, time, gift image and avatar views of the user's own gift row. ChatAdapter's
 * bindGiftSelf fills them.
 */
package com.sm.pl.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;

public class ChatGiftSelfViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rl_of_item)
    RelativeLayout rootRl;

    @BindView(R.id.tv_of_time)
    AppCompatTextView timeTv;

    @BindView(R.id.iv_of_gift)
    AppCompatImageView giftIv;

    @BindView(R.id.av_of_avatar)
    AvatarView avatarAv;

    public ChatGiftSelfViewHolder(@NonNull View itemView) {
        super(itemView);
        // ButterKnife sets the annotated fields from the row's view ids before the adapter binds
        // any data.
        ButterKnife.bind(this, itemView);
    }
}
