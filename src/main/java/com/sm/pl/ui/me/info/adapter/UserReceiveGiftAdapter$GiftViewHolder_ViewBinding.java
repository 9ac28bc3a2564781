/*
 * Fills the three views of a gift row in UserReceiveGiftAdapter.GiftViewHolder and clears them
 * again on unbind. The '$' in the name comes from ButterKnife building the lookup from the nested
 * class's binary name plus "_ViewBinding". Each id must exist with the given type or construction
 * throws. A second unbind throws IllegalStateException.
 */
package com.sm.pl.ui.me.info.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class UserReceiveGiftAdapter$GiftViewHolder_ViewBinding implements Unbinder {
  private UserReceiveGiftAdapter.GiftViewHolder target;

  @UiThread
  public UserReceiveGiftAdapter$GiftViewHolder_ViewBinding(UserReceiveGiftAdapter.GiftViewHolder target,
      View source) {
    this.target = target;

    target.giftImg = Utils.findRequiredViewAsType(source, R.id.my_gift_img, "field 'giftImg'", AppCompatImageView.class);
    target.giftNameTv = Utils.findRequiredViewAsType(source, R.id.my_gift_name, "field 'giftNameTv'", AppCompatTextView.class);
    target.giftCountTv = Utils.findRequiredViewAsType(source, R.id.my_gift_number, "field 'giftCountTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReceiveGiftAdapter.GiftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.giftImg = null;
    target.giftNameTv = null;
    target.giftCountTv = null;
  }
}
