/*
 * Attaches SuperMangoRecordDialog's refresh layout and record list to its fields. Clicks on both
 * close icons go to the dialog's onClick through debounced listeners. Each lookup throws if the id
 * is missing or the view has the wrong type; unbind clears the fields and the listeners and throws
 * on a second call.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SuperMangoRecordDialog_ViewBinding implements Unbinder {
  private SuperMangoRecordDialog target;

  private View topCloseView;

  private View closeView;

  @UiThread
  public SuperMangoRecordDialog_ViewBinding(final SuperMangoRecordDialog target, View source) {
    this.target = target;

    // Both fields are set here, before onCreateDialog calls initRecycler, which uses them.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'mRecordRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close_top, "method 'onClick'");
    topCloseView = view;
    // Repeat clicks arriving before the first has been handled are ignored, so a double tap
    // dismisses once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMangoRecordDialog target = this.target;
    // A second unbind fails here instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshSl = null;
    target.mRecordRv = null;

    // Removing the listeners releases the anonymous classes, which capture the dialog.
    topCloseView.setOnClickListener(null);
    topCloseView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
