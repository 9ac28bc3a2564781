/*
 * Fills AdminFragment's swipe layout and RecyclerView fields by looking up required views by id in
 * the given root and casting them. unbind sets both fields back to null.
 */
package com.sm.pl.ui.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class AdminFragment_ViewBinding implements Unbinder {
  private AdminFragment target;

  @UiThread
  public AdminFragment_ViewBinding(AdminFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in its message, when the id is missing or the
    // view has another type.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.sl_admin_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAdminRv = Utils.findRequiredViewAsType(source, R.id.rv_admin, "field 'mAdminRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminFragment target = this.target;
    // Bindings can be cleared once; target is nulled here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mAdminRv = null;
  }
}
