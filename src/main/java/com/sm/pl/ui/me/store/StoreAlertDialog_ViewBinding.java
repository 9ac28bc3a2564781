/*
 * Connects StoreAlertDialog.onOkClick to the tv_ok view and removes that connection on unbind.
 */
package com.sm.pl.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class StoreAlertDialog_ViewBinding implements Unbinder {
  private StoreAlertDialog target;

  private View view;

  @UiThread
  public StoreAlertDialog_ViewBinding(final StoreAlertDialog target, View source) {
    this.target = target;

    // Fails while the dialog is being created if the layout has no tv_ok view.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. Clearing the listener drops the view's reference to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
