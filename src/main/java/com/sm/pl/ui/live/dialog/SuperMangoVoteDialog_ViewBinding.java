/*
 * Binds SuperMangoVoteDialog's title and tips text views and routes clicks on iv_close to
 * onCloseClick. unbind nulls both fields and removes the close listener, and it throws if called a
 * second time.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SuperMangoVoteDialog_ViewBinding implements Unbinder {
  private SuperMangoVoteDialog target;

  /**
   * Holds the close view so unbind can remove its listener.
   */
  private View view2131232101;

  @UiThread
  public SuperMangoVoteDialog_ViewBinding(final SuperMangoVoteDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an AppCompatTextView;
    // after unbind mTitleTv becomes null, which startCountdown and tick check.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    view2131232101 = view;
    // Clicks are debounced before reaching onCloseClick, which closes the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMangoVoteDialog target = this.target;
    // The check and the clearing of target make unbind valid only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to views of a destroyed layout.
    target.mTitleTv = null;
    target.mTipsTv = null;

    view2131232101.setOnClickListener(null);
    view2131232101 = null;
  }
}
