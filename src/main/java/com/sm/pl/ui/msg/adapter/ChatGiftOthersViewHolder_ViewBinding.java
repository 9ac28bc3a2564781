/*
 * Fills each view field of ChatGiftOthersViewHolder by looking up its id in the given source view,
 * and clears those fields again in unbind. Each field is matched to a layout id, so a layout
 * missing one of these ids cannot be bound.
 */
package com.sm.pl.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.AvatarView;

public class ChatGiftOthersViewHolder_ViewBinding implements Unbinder {
    private ChatGiftOthersViewHolder holder;

    @UiThread
    public ChatGiftOthersViewHolder_ViewBinding(ChatGiftOthersViewHolder holder, View source) {
        this.holder = holder;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing or
        // the view has another type. The description string is used only for that message.
        holder.rootRl = Utils.findRequiredViewAsType(source, R.id.rl_of_item, "field 'rootRl'", RelativeLayout.class);
        holder.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_of_time, "field 'timeTv'", AppCompatTextView.class);
        holder.giftIv = Utils.findRequiredViewAsType(source, R.id.iv_of_gift, "field 'giftIv'", AppCompatImageView.class);
        holder.avatarAv = Utils.findRequiredViewAsType(source, R.id.av_of_avatar, "field 'avatarAv'", AvatarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatGiftOthersViewHolder chatGiftOthersViewHolder = this.holder;
        // unbind clears the holder reference first, so a second call finds null and throws instead
        // of clearing twice.
        if (chatGiftOthersViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            chatGiftOthersViewHolder.rootRl = null;
            chatGiftOthersViewHolder.timeTv = null;
            chatGiftOthersViewHolder.giftIv = null;
            chatGiftOthersViewHolder.avatarAv = null;
        }
    }
}
