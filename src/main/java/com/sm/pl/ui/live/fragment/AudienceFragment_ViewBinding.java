/*
 * Fills AudienceFragment's swipe layout and RecyclerView fields by looking up required views by id
 * in the given root and casting them. unbind sets both fields back to null.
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

public class AudienceFragment_ViewBinding implements Unbinder {
  private AudienceFragment target;

  @UiThread
  public AudienceFragment_ViewBinding(AudienceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, when the id is missing or the view has
    // another type.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.sl_audience_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mAudienceRv = Utils.findRequiredViewAsType(source, R.id.rv_audience, "field 'mAudienceRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudienceFragment target = this.target;
    // Works only once; target is nulled below, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mAudienceRv = null;
  }
}
