/*
 * Fills the four view fields of a self-sent gift row's holder in the constructor and clears them
 * in unbind. No listeners are set, so unbind only drops references. A missing id or a view of
 * another type makes the constructor throw with the field name in the message.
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

/**
 * Looks up each holder field by view id, with the same ids as the others-side gift row. The layout
 * must contain all four.
 */
public class ChatGiftSelfViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a second unbind finds it null and throws.
   */
  private ChatGiftSelfViewHolder holder;

  @UiThread
  public ChatGiftSelfViewHolder_ViewBinding(ChatGiftSelfViewHolder holder, View source) {
    this.holder = holder;

    holder.rootRl = Utils.findRequiredViewAsType(source, R.id.rl_of_item, "field 'rootRl'", RelativeLayout.class);
    holder.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_of_time, "field 'timeTv'", AppCompatTextView.class);
    holder.giftIv = Utils.findRequiredViewAsType(source, R.id.iv_of_gift, "field 'giftIv'", AppCompatImageView.class);
    holder.avatarAv = Utils.findRequiredViewAsType(source, R.id.av_of_avatar, "field 'avatarAv'", AvatarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the holder can still be cleared after the field is reset.
    ChatGiftSelfViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rootRl = null;
    holder.timeTv = null;
    holder.giftIv = null;
    holder.avatarAv = null;
  }
}
