/*
 * Connects MyItemActivity.onBackClick to the my_item_back view and removes that connection on
 * unbind.
 */
package com.sm.pl.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class MyItemActivity_ViewBinding implements Unbinder {
  private MyItemActivity target;

  private View view;

  @UiThread
  public MyItemActivity_ViewBinding(final MyItemActivity target, View source) {
    this.target = target;

    view = Utils.findRequiredView(source, R.id.my_item_back, "method 'onBackClick'");
    // The debouncing listener drops a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws. Detaching the listener means the view no longer refers to the
    // activity through it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
