/*
 * Connects LiveRevenueFragment's annotated view fields and its click handler to views found under
 * the given root, and undoes this in unbind. The day and month toggles each get a debounced
 * listener that forwards to onViewClicked. Both toggle views are also kept here so that unbind can
 * detach their listeners. unbind works once; a second call throws.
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

public class LiveRevenueFragment_ViewBinding implements Unbinder {
  private LiveRevenueFragment target;

  private View byDayView;

  private View byMonthView;

  @UiThread
  public LiveRevenueFragment_ViewBinding(final LiveRevenueFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, naming the field and method that need it.
    view = Utils.findRequiredView(source, R.id.by_day_tv, "field 'byDayTv' and method 'onViewClicked'");
    target.byDayTv = Utils.castView(view, R.id.by_day_tv, "field 'byDayTv'", AppCompatTextView.class);
    byDayView = view;
    // The debouncing listener drops a second click that comes in before the first has been
    // handled, so a fast double tap starts only one load.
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
    // The header views come from the same id as in LiveTimeFragment's layout, so that fragment
    // reads the shared layout too.
    target.durationCoinTv = Utils.findRequiredViewAsType(source, R.id.duration_coin_tv, "field 'durationCoinTv'", AppCompatTextView.class);
    target.validRemarkTv = Utils.findRequiredViewAsType(source, R.id.valid_remark_tv, "field 'validRemarkTv'", AppCompatTextView.class);
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'recordRv'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRevenueFragment target = this.target;
    // target is cleared first, so any later call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the fragment release the destroyed view tree while the
    // fragment itself lives on.
    target.byDayTv = null;
    target.byMonthTv = null;
    target.durationCoinTv = null;
    target.validRemarkTv = null;
    target.recordRv = null;
    target.refreshView = null;

    // The listeners hold the fragment, so they are detached here before the views are let go.
    byDayView.setOnClickListener(null);
    byDayView = null;
    byMonthView.setOnClickListener(null);
    byMonthView = null;
  }
}
