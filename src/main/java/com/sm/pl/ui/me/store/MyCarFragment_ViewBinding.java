/*
 * Binds MyCarFragment's refresh layout and list by view id when constructed, and clears both
 * fields on unbind.
 */
package com.sm.pl.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class MyCarFragment_ViewBinding implements Unbinder {
  private MyCarFragment target;

  @UiThread
  public MyCarFragment_ViewBinding(MyCarFragment target, View source) {
    this.target = target;

    // Fails at bind time if either id is missing or has the wrong type, instead of leaving a null
    // field for later.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mCarRv = Utils.findRequiredViewAsType(source, R.id.rv_car, "field 'mCarRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCarFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mCarRv = null;
  }
}
