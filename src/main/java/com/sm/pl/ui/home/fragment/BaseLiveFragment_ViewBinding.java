/*
 * Binds a BaseLiveFragment to its layout, copying the refresh layout and anchor list from a root
 * view into its fields, and unbinds them.
 */
package com.sm.pl.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BaseLiveFragment_ViewBinding implements Unbinder {
  private BaseLiveFragment target;

  @UiThread
  public BaseLiveFragment_ViewBinding(BaseLiveFragment target, View source) {
    this.target = target;

    // Lookups fail if an id is absent or the view has another type; the quoted text names the
    // field.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.match_swipe, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAnchorRv = Utils.findRequiredViewAsType(source, R.id.room_anchor, "field 'mAnchorRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.mRefreshSl = null;
    target.mAnchorRv = null;
  }
}
