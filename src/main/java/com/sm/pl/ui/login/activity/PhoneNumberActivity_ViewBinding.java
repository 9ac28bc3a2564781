/*
 * Connects a PhoneNumberActivity to its layout through ButterKnife. The constructor finds five
 * views by id, fills the typed view fields the activity reads, and routes clicks from the country,
 * next and back views to the activity's onClick(View). The clickable views are kept privately so
 * that unbind can remove their listeners.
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
 * Binds four fields and click handlers on three views. The back view, R.id.phone_back_iv, has a listener
 * but no field.
 */
public class PhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means unbind has already run.
   */
  private PhoneNumberActivity target;

  private View countryTvView;

  private View actionTvView;

  private View returnView;

  @UiThread
  public PhoneNumberActivity_ViewBinding(final PhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.country_tv, "field 'mCountryTv' and method 'onClick'");
    // castView throws if the found view is not an AppCompatTextView, and the thrown error names
    // mCountryTv.
    target.mCountryTv = Utils.castView(view, R.id.country_tv, "field 'mCountryTv'", AppCompatTextView.class);
    countryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views get no click listener, so there is nothing to detach for them later.
    target.mCountryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'mCountryCodeTv'", AppCompatTextView.class);
    target.mPhoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'mPhoneEdt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.phone_next_tv, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view, R.id.phone_next_tv, "field 'mActionTv'", AppCompatTextView.class);
    actionTvView = view;
    // The listener stays attached while mActionTv is disabled; a disabled view does not deliver
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_back_iv, "method 'onClick'");
    returnView = view;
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
    PhoneNumberActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryTv = null;
    target.mCountryCodeTv = null;
    target.mPhoneEdt = null;
    // After this the activity's view fields are null, so any code reading them after unbind would
    // fail.
    target.mActionTv = null;

    countryTvView.setOnClickListener(null);
    countryTvView = null;
    actionTvView.setOnClickListener(null);
    actionTvView = null;
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
