/*
 * Fills BlacklistActivity's list and refresh-layout fields from the given root view and routes
 * taps on the back button to onBackClick through a debouncing listener. unbind reverses this once:
 * it nulls the two fields and removes the listener, and throws if called again.
 */
package com.sm.pl.ui.me.setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  private View returnView;

  @UiThread
  public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given type.
    target.blacklistRv = Utils.findRequiredViewAsType(source, R.id.blacklistRv, "field 'blacklistRv'", RecyclerView.class);
    target.blacklistRefresh = Utils.findRequiredViewAsType(source, R.id.blacklistRefresh, "field 'blacklistRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onBackClick'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlacklistActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blacklistRv = null;
    target.blacklistRefresh = null;

    returnView.setOnClickListener(null);
    returnView = null;
  }
}
