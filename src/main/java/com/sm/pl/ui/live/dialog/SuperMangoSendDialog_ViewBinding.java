/*
 * Connects SuperMangoSendDialog's inflated layout to its fields and its single click handler, and
 * undoes that on unbind. The constructor looks up fl_send, tv_price, tv_cancel and tv_help. It
 * assigns the two annotated fields and gives the three clickable views listeners that forward to
 * target.onClick. unbind clears the fields and the listeners and may run only once.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SuperMangoSendDialog_ViewBinding implements Unbinder {
  private SuperMangoSendDialog target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners.
   */
  private View view2131232098;

  private View view2131232097;

  private View view2131232099;

  @UiThread
  public SuperMangoSendDialog_ViewBinding(final SuperMangoSendDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.fl_send, "field 'mSendFl' and method 'onClick'");
    target.mSendFl = Utils.castView(view, R.id.fl_send, "field 'mSendFl'", FrameLayout.class);
    view2131232097 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which passes
    // the clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131232098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    view2131232099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMangoSendDialog target = this.target;
    // Clearing target right after this check makes a second unbind fail with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to views of a destroyed layout.
    target.mSendFl = null;
    target.mPriceTv = null;

    view2131232097.setOnClickListener(null);
    view2131232097 = null;
    view2131232098.setOnClickListener(null);
    view2131232098 = null;
    view2131232099.setOnClickListener(null);
    view2131232099 = null;
  }
}
