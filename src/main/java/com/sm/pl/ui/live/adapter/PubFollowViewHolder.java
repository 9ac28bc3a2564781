/*
 * Holds the avatar image and follow button of a follow row; the constructor has ButterKnife fill
 * both fields from itemView, and PubAdapter sets the button state and loads the avatar.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.pl.R;

public class PubFollowViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar_iv)
    AppCompatImageView avatarIv;
    @BindView(R.id.follow_tv)
    AppCompatTextView followTv;

    public PubFollowViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
