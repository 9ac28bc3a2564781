/*
 * Binds GiftFragment's rv_gift RecyclerView to its mGiftRv field and clears it on unbind. A second
 * unbind throws, because the first call nulls the target.
 */
package com.sm.pl.ui.gift;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class GiftFragment_ViewBinding implements Unbinder {
  private GiftFragment target;

  @UiThread
  public GiftFragment_ViewBinding(GiftFragment target, View source) {
    this.target = target;

    target.mGiftRv = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'mGiftRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftRv = null;
  }
}
