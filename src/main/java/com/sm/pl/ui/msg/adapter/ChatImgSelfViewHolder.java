/*
 * Caches the views of an image row sent by the signed-in user, including a progress bar and an
 * error icon for the upload state, so the binding code can switch them on each bind without new
 * lookups.
 */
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
 * Row of an image sent by the signed-in user, with its upload state.
 */
public class ChatImgSelfViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout rootRl;
    AppCompatTextView timeTv;
    AppCompatImageView imgIv;
    AvatarView avatarAv;
    ProgressBar uploadingPbr;
    AppCompatImageView uploadErrorIv;

    /**
     * Plain findViewById lookups: unlike the ButterKnife bindings, nothing fails here when an id
     * is missing; the field is just null and the failure shows up on first use.
     */
    public ChatImgSelfViewHolder(@NonNull View itemView) {
        super(itemView);
        rootRl = itemView.findViewById(R.id.rl_of_item);
        timeTv = itemView.findViewById(R.id.tv_of_time);
        // The image and avatar use self-side ids, while the root, time and progress ids are shared
        // with other chat rows.
        imgIv = itemView.findViewById(R.id.iv_self_img);
        avatarAv = itemView.findViewById(R.id.iv_self_img_avatar);
        uploadingPbr = itemView.findViewById(R.id.pb_of_uploading);
        uploadErrorIv = itemView.findViewById(R.id.tv_msg_img_content);
    }
}
