/*
 * Assigns the recharge and cancel text views from the inflated layout to the dialog, failing at
 * bind time when either is missing or of another type; unbind nulls them and may run only once.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class DiamondInsufficientDialog_ViewBinding implements Unbinder {
  private DiamondInsufficientDialog target;

  @UiThread
  public DiamondInsufficientDialog_ViewBinding(DiamondInsufficientDialog target, View source) {
    this.target = target;

    target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'mRechargeTv'", AppCompatTextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancelTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws IllegalStateException.
    DiamondInsufficientDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeTv = null;
    target.mCancelTv = null;
  }
}
