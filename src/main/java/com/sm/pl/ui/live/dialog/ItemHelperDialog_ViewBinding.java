/*
 * Connects ItemHelperDialog's back image to its onBackClick method through a debouncing click
 * listener. unbind drops the target and the listener again. The lookup fails if the layout has no
 * view with that id, and a second unbind throws.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class ItemHelperDialog_ViewBinding implements Unbinder {
  private ItemHelperDialog target;

  private View backView;

  @UiThread
  public ItemHelperDialog_ViewBinding(final ItemHelperDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_view_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemHelperDialog target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
