/*
 * Wires a PkRuleDialog's close view to its onCloseClick handler through Butter Knife's debouncing
 * click listener. On unbind, it detaches that listener and drops both references.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class PkRuleDialog_ViewBinding implements Unbinder {
  private PkRuleDialog target;

  private View closeView;

  @UiThread
  public PkRuleDialog_ViewBinding(final PkRuleDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks live_pk_rule_close_iv, and the message names the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.live_pk_rule_close_iv, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
