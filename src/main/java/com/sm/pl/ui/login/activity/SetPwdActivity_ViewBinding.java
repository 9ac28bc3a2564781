/*
 * Connects SetPwdActivity's title, password field, action text and show-password checkbox to their
 * layout views. Clicks on the action text, checkbox and back icon all go to the activity's single
 * onClick, which tells them apart by view id. unbind reverses this once: it nulls the four fields,
 * detaches the three listeners and refuses a second call.
 */
package com.sm.pl.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private SetPwdActivity target;

  private View view2131231996;

  private View view2131231998;

  private View view2131232001;

  @UiThread
  public SetPwdActivity_ViewBinding(final SetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mPwdEdt'", AppCompatEditText.class);
    // This view serves both as the mActionTv field and as a click source, so it is looked up once,
    // cast, and kept in view2131232001 for unbind.
    view = Utils.findRequiredView(source, R.id.tv_set_pwd_action, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.tv_set_pwd_action, "field 'mActionTv'", AppCompatTextView.class);
    view2131232001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The checkbox follows the same pattern; by the time its click reaches onClick, the checkbox
    // has already toggled, which is the state onClick reads.
    view = Utils.findRequiredView(source, R.id.cb_show_pwd, "field 'mShowPwdCb' and method 'onClick'");
    target.mShowPwdCb = Utils.castView(view, R.id.cb_show_pwd, "field 'mShowPwdCb'", AppCompatCheckBox.class);
    view2131231996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back icon gets only a listener, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_set_pwd_back, "method 'onClick'");
    view2131231998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mPwdEdt = null;
    target.mActionTv = null;
    target.mShowPwdCb = null;

    // Each stored view loses its listener before the reference is dropped, so none can call into
    // the cleared activity.
    view2131232001.setOnClickListener(null);
    view2131232001 = null;
    view2131231996.setOnClickListener(null);
    view2131231996 = null;
    view2131231998.setOnClickListener(null);
    view2131231998 = null;
  }
}
