/*
 * Implements ButterKnife's Unbinder for SignUpActivity. The constructor looks up each required
 * view in source and assigns six fields on the target. It also attaches debouncing click listeners
 * to the send-code, action and back views, each forwarding to target.onClick. unbind reverses this
 * once: it clears the target's fields, removes the three listeners and drops its own references.
 */
package com.sm.pl.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Binds SignUpActivity's views. Send code, the sign-up action and back send clicks to
 * target.onClick. Every id is required.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what later calls check for.
   */
  private SignUpActivity target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View sendSMSTvView;

  private View actionTvView;

  private View backView;

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is another type, and the
    // quoted string names the field in that error.
    target.mCountryCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mCountryCodeTv'", AppCompatTextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTv'", AppCompatTextView.class);
    target.mCountryTv = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mCountryTv'", AppCompatTextView.class);
    target.mSMSCodeEdt = Utils.findRequiredViewAsType(source, R.id.edt_sms_code, "field 'mSMSCodeEdt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms_code, "field 'mSendSMSTv' and method 'onClick'");
    target.mSendSMSTv = Utils.castView(view, R.id.tv_send_sms_code, "field 'mSendSMSTv'", AppCompatTextView.class);
    sendSMSTvView = view;
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread moves on, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up_action, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.tv_sign_up_action, "field 'mActionTv'", AppCompatTextView.class);
    actionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back view has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_sign_up_back, "method 'onClick'");
    backView = view;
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
    SignUpActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that the check above rejects any later call.
    this.target = null;

    target.mCountryCodeTv = null;
    target.mPhoneTv = null;
    target.mCountryTv = null;
    target.mSMSCodeEdt = null;
    target.mSendSMSTv = null;
    target.mActionTv = null;

    // Removing the listeners drops the inner classes that hold the activity, so the views no
    // longer reference it through this binding.
    sendSMSTvView.setOnClickListener(null);
    sendSMSTvView = null;
    actionTvView.setOnClickListener(null);
    actionTvView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
