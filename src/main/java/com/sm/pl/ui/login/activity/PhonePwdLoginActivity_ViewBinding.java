/*
 * Connects a PhonePwdLoginActivity to its layout. The constructor looks up six views into the
 * activity's fields and routes clicks on five views to the activity's single onClick(View), and
 * unbind reverses both. The constructor must run on the UI thread against the inflated root view.
 * unbind may be called once, after which the activity's view fields are null. Each view that gets
 * a listener is also kept in a field here so that its listener can be removed later.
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

import com.sm.pl.R;

public class PhonePwdLoginActivity_ViewBinding implements Unbinder {
  /**
   * The target is nulled by unbind and also serves as the marker that the bindings were already
   * cleared.
   */
  private PhonePwdLoginActivity target;

  /**
   * The five View fields exist only so unbind can detach the click listeners; they are null after
   * unbind.
   */
  private View view2131231731;

  private View view2131231738;

  private View view2131231733;

  private View view2131231737;

  private View view2131231740;

  @UiThread
  public PhonePwdLoginActivity_ViewBinding(final PhonePwdLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing
    // from source or the view has another type, so a layout change fails here instead of as a
    // later null.
    target.mCountryTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mCountryTv'", AppCompatTextView.class);
    target.mCountryCodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mCountryCodeTv'", AppCompatTextView.class);
    target.mPhoneTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", AppCompatTextView.class);
    target.mPwdEdt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mPwdEdt'", AppCompatEditText.class);
    // The checkbox is looked up once as a plain View, so the same object is both cast into the
    // field and given a click listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.cb_show_password, "field 'mShowPwdCb' and method 'onClick'");
    target.mShowPwdCb = butterknife.internal.Utils.castView(view, R.id.cb_show_password, "field 'mShowPwdCb'", AppCompatCheckBox.class);
    view2131231731 = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a double tap reaches onClick once; the id of p0 tells the activity which control
    // was hit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = butterknife.internal.Utils.castView(view, R.id.tv_login, "field 'mLoginTv'", AppCompatTextView.class);
    view2131231738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back, forgot-password and phone-code views get only a listener, with no activity field.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lay_back, "method 'onClick'");
    view2131231733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_forgot_password, "method 'onClick'");
    view2131231737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_phone_code, "method 'onClick'");
    view2131231740 = view;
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
    PhonePwdLoginActivity target = this.target;
    // A second unbind throws instead of passing silently, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryTv = null;
    target.mCountryCodeTv = null;
    target.mPhoneTv = null;
    target.mPwdEdt = null;
    target.mShowPwdCb = null;
    target.mLoginTv = null;

    // Clearing listeners drops the anonymous listeners that capture the activity, so these views
    // no longer hold it.
    view2131231731.setOnClickListener(null);
    view2131231731 = null;
    view2131231738.setOnClickListener(null);
    view2131231738 = null;
    view2131231733.setOnClickListener(null);
    view2131231733 = null;
    view2131231737.setOnClickListener(null);
    view2131231737 = null;
    view2131231740.setOnClickListener(null);
    view2131231740 = null;
  }
}
