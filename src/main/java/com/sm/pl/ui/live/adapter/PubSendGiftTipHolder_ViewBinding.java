/*
 * Stores the tip text view of PubSendGiftTipHolder, found in the row's source view. A missing
 * tips_tv or a view of another type throws at construction, naming the field.
 */
package com.sm.pl.ui.live.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Fills PubSendGiftTipHolder's tip view from the row layout and clears it on unbind.
 */
public class PubSendGiftTipHolder_ViewBinding implements Unbinder {
  private PubSendGiftTipHolder target;

  @UiThread
  public PubSendGiftTipHolder_ViewBinding(PubSendGiftTipHolder target, View source) {
    this.target = target;

    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubSendGiftTipHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTv = null;
  }
}
