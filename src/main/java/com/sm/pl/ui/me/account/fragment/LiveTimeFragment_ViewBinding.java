/*
 * Links LiveTimeFragment's annotated view fields and its click handler to views under the given
 * root. The day and month toggles get debounced listeners that call onViewClicked, and the two
 * views are also held here so their listeners can be removed later. unbind clears the fields and
 * listeners and may only be called once.
 */
package com.sm.pl.ui.me.account.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class LiveTimeFragment_ViewBinding implements Unbinder {
  private LiveTimeFragment target;

  private View byDayView;

  private View byMonthView;

  @UiThread
  public LiveTimeFragment_ViewBinding(final LiveTimeFragment target, View source) {
    this.target = target;

    View view;
    // Missing ids throw here, and the message names the field and method that need the view.
    view = Utils.findRequiredView(source, R.id.by_day_tv, "field 'byDayTv' and method 'onViewClicked'");
    target.byDayTv = Utils.castView(view, R.id.by_day_tv, "field 'byDayTv'", AppCompatTextView.class);
    byDayView = view;
    // A second tap that arrives before the first is handled is ignored, so a quick double tap
    // starts one load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.by_month_tv, "field 'byMonthTv' and method 'onViewClicked'");
    target.byMonthTv = Utils.castView(view, R.id.by_month_tv, "field 'byMonthTv'", AppCompatTextView.class);
    byMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'recordRv'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTimeFragment target = this.target;
    // target is set to null right after this check, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null stops the fragment from holding the destroyed views.
    target.byDayTv = null;
    target.byMonthTv = null;
    target.recordRv = null;
    target.refreshView = null;

    // The listeners refer back to the fragment, so they are removed before the view references are
    // dropped.
    byDayView.setOnClickListener(null);
    byDayView = null;
    byMonthView.setOnClickListener(null);
    byMonthView = null;
  }
}
