/*
 * Connects a PhoneSMSLoginActivity to its layout. The constructor assigns six required views to
 * the activity's fields and sends clicks from four of them to the activity's onClick(View), where
 * the view id picks the action. unbind, allowed once, nulls those fields and detaches the four
 * listeners. The ids used here must match the ones the activity's switch tests, or a click reaches
 * onClick and falls into its default branch.
 */
package com.sm.pl.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.sm.pl.R;

public class PhoneSMSLoginActivity_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private PhoneSMSLoginActivity target;

  /**
   * The four View fields are kept only so unbind can remove their listeners.
   */
  private View view2131231748;

  private View view2131231746;

  private View view2131231742;

  private View view2131231749;

  @UiThread
  public PhoneSMSLoginActivity_ViewBinding(final PhoneSMSLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the quoted field if the id is absent or the
    // view has another type.
    target.mCountryTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sms_country, "field 'mCountryTv'", AppCompatTextView.class);
    target.mCountryCodeTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sms_country_code, "field 'mCountryCodeTv'", AppCompatTextView.class);
    target.mPhoneTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sms_phone, "field 'mPhoneTv'", AppCompatTextView.class);
    target.mSMSCodeEdt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit_sms_code, "field 'mSMSCodeEdt'", AppCompatEditText.class);
    // One lookup serves both as the field and as a click source. The activity disables this view
    // during the resend countdown, and a disabled view delivers no clicks.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mSendSMSTv' and method 'onClick'");
    target.mSendSMSTv = butterknife.internal.Utils.castView(view, R.id.tv_send_sms, "field 'mSendSMSTv'", AppCompatTextView.class);
    view2131231748 = view;
    // The debouncing listener drops repeat clicks that come before it re-enables itself on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_sms_login, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = butterknife.internal.Utils.castView(view, R.id.tv_sms_login, "field 'mLoginTv'", AppCompatTextView.class);
    view2131231746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and phone-code views get a listener only, with no field on the activity.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.lay_sms_back, "method 'onClick'");
    view2131231742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_sms_phone_code, "method 'onClick'");
    view2131231749 = view;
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
    PhoneSMSLoginActivity target = this.target;
    // Calling unbind a second time throws, because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryTv = null;
    target.mCountryCodeTv = null;
    target.mPhoneTv = null;
    target.mSMSCodeEdt = null;
    target.mSendSMSTv = null;
    target.mLoginTv = null;

    // Detaching the listeners releases the anonymous listeners that reference the activity.
    view2131231748.setOnClickListener(null);
    view2131231748 = null;
    view2131231746.setOnClickListener(null);
    view2131231746 = null;
    view2131231742.setOnClickListener(null);
    view2131231742 = null;
    view2131231749.setOnClickListener(null);
    view2131231749 = null;
  }
}
