/*
 * Wires SuperMangoOpenDialog to its layout. It fills mTitleTv and mOpenTv and sends clicks on the
 * open and cancel texts to the dialog's onClick through debounced listeners. A missing or wrongly
 * typed view makes the constructor throw; unbind drops both fields and both listeners and throws
 * if it runs twice.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SuperMangoOpenDialog_ViewBinding implements Unbinder {
  private SuperMangoOpenDialog target;

  private View openView;

  private View cancelView;

  @UiThread
  public SuperMangoOpenDialog_ViewBinding(final SuperMangoOpenDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    View view;
    // tv_open is looked up once and used both as a click target and, after a type-checked cast, as
    // the mOpenTv field.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'mOpenTv' and method 'onClick'");
    target.mOpenTv = Utils.castView(view, R.id.tv_open, "field 'mOpenTv'", AppCompatTextView.class);
    openView = view;
    // Repeat clicks arriving before the first has been handled are dropped, so one tap starts only
    // one openBlindbox2 request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMangoOpenDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mOpenTv = null;

    // Clearing the listeners drops the anonymous classes that capture the dialog.
    openView.setOnClickListener(null);
    openView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
