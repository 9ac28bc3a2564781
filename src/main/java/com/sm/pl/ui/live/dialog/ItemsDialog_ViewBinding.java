/*
 * Sets ItemsDialog's list, loading frame and tip text fields from the inflated layout, checking
 * that each view has the expected type. Clicks on the help icon are routed to click() through a
 * debouncing listener. unbind nulls those three fields and removes the listener, and a second call
 * throws.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class ItemsDialog_ViewBinding implements Unbinder {
  private ItemsDialog target;

  private View helpView;

  @UiThread
  public ItemsDialog_ViewBinding(final ItemsDialog target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mLoadingFl = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'mLoadingFl'", FrameLayout.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipTv'", AppCompatTextView.class);
    // The help icon gets no field on the dialog; its view is kept here only so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'click'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemsDialog target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mLoadingFl = null;
    target.mTipTv = null;

    helpView.setOnClickListener(null);
    helpView = null;
  }
}
