/*
 * Connects SuperMangoHelpDialog to its inflated layout. It fills the gift RecyclerView field and
 * puts debounced click listeners on the two close icons and the confirm text, each forwarding to
 * the dialog's onClick. The constructor needs every id to be present; unbind clears the field and
 * the listeners and may run only once.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SuperMangoHelpDialog_ViewBinding implements Unbinder {
  private SuperMangoHelpDialog target;

  private View topCloseView;

  private View bottomCloseView;

  private View confirmView;

  @UiThread
  public SuperMangoHelpDialog_ViewBinding(final SuperMangoHelpDialog target, View source) {
    this.target = target;

    // Throws if rv_gift is missing or is not a RecyclerView; the quoted text names the field in
    // that error.
    target.mGiftRv = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'mGiftRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_top_close, "method 'onClick'");
    topCloseView = view;
    // The debouncing listener ignores repeat clicks that arrive before the first has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_close, "method 'onClick'");
    bottomCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_confirm, "method 'onClick'");
    confirmView = view;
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
    SuperMangoHelpDialog target = this.target;
    // A second unbind fails here instead of clearing already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftRv = null;

    // Removing the listeners drops the anonymous classes, which capture the dialog through the
    // final target parameter.
    topCloseView.setOnClickListener(null);
    topCloseView = null;
    bottomCloseView.setOnClickListener(null);
    bottomCloseView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
