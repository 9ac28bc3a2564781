/*
 * Binds PwdRequireDialog's NumView and OK button, and routes clicks from the OK, report and cancel
 * views to its onclick(View) through debouncing listeners. unbind() clears the two fields and the
 * three listeners, and throws if it is called twice.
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
import com.sm.pl.ui.widget.NumView;

public class PwdRequireDialog_ViewBinding implements Unbinder {
  private PwdRequireDialog target;

  /**
   * The three clickable views are held only so unbind() can detach their listeners. The report and
   * cancel views have no field in the dialog.
   */
  private View okView;

  private View reportView;

  private View cancelView;

  @UiThread
  public PwdRequireDialog_ViewBinding(final PwdRequireDialog target, View source) {
    this.target = target;

    View view;
    // The NumView gets no click listener here; its input is watched through the listener set in
    // the dialog's initView.
    target.mPwdVv = Utils.findRequiredViewAsType(source, R.id.pwd_vv, "field 'mPwdVv'", NumView.class);
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'mOKTv' and method 'onclick'");
    target.mOKTv = Utils.castView(view, R.id.ok_tv, "field 'mOKTv'", AppCompatTextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_report_tv, "method 'onclick'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_cancel_tv, "method 'onclick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdRequireDialog target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPwdVv = null;
    target.mOKTv = null;

    okView.setOnClickListener(null);
    okView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
