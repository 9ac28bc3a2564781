/*
 * Connects WebViewActivity's fields to views found in the inflated layout with ButterKnife, and
 * forwards taps on the close view to onViewClicked. The constructor looks up each required view by
 * id and casts it to the field's type. unbind clears those fields and the click listener so the
 * views are not kept reachable once the activity is destroyed.
 */
package com.sm.pl.ui.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.H5NetErrorView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View closeView;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", AppCompatTextView.class);
    target.mContainerFl = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'mContainerFl'", FrameLayout.class);
    target.mProgressPbr = Utils.findRequiredViewAsType(source, R.id.progress_pbr, "field 'mProgressPbr'", ProgressBar.class);
    target.mNetErrorView = Utils.findRequiredViewAsType(source, R.id.net_error_view, "field 'mNetErrorView'", H5NetErrorView.class);
    // This view is stored only so unbind can remove its listener; it is not assigned to a field.
    view = Utils.findRequiredView(source, R.id.close_tv, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener drops repeated taps in quick succession, so finish is not triggered
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second call fails here, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContainerFl = null;
    target.mProgressPbr = null;
    target.mNetErrorView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
