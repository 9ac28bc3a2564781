/*
 * Connects BindPhoneActivity to its layout. Each listed view is looked up in the source view, cast
 * to its declared type and stored in the activity's field. Clicks on four views go through
 * debouncing listeners to onViewClicked, and text changes in the two edit fields call
 * afterTextChangePhone and afterTextChangeCode. The views and watchers are kept in fields so
 * unbind can detach exactly what was attached; after unbind the activity's view fields are null,
 * and a second unbind throws.
 */
package com.sm.pl.ui.me.bindphone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null value marks the binding as already released.
   */
  private BindPhoneActivity target;

  private View viewCountryCode;

  /**
   * Watcher instances are kept so that removeTextChangedListener receives the same objects that
   * were added.
   */
  private TextWatcher viewPhoneTextWatcher;

  private View viewPhone;

  private TextWatcher viewSmsCodeTextWatcher;

  private View viewSendSms;

  private View viewAction;

  private View viewSmsCode;

  private View viewBack;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and, where there is one, the handler method, for the
    // error raised when the required view is missing or cannot be cast.
    target.bindPhoneTvTitle = Utils.findRequiredViewAsType(source, R.id.bindPhoneTvTitle, "field 'bindPhoneTvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.bindPhoneTvCountryCode, "field 'bindPhoneTvCountryCode' and method 'onViewClicked'");
    target.bindPhoneTvCountryCode = Utils.castView(view, R.id.bindPhoneTvCountryCode, "field 'bindPhoneTvCountryCode'", AppCompatTextView.class);
    viewCountryCode = view;
    // The listener passes the clicked view on, and onViewClicked chooses the action by that view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindPhoneEdtPhone, "field 'bindPhoneEdtPhone' and method 'afterTextChangePhone'");
    target.bindPhoneEdtPhone = Utils.castView(view, R.id.bindPhoneEdtPhone, "field 'bindPhoneEdtPhone'", AppCompatEditText.class);
    viewPhone = view;
    viewPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Forwards onTextChanged rather than afterTextChanged, so the activity's handlers run on
        // every edit despite their names, with the changed text cast to Editable.
        target.afterTextChangePhone(Utils.castParam(s, "onTextChanged", 0, "afterTextChangePhone", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.bindPhoneEdtSmsCode, "field 'bindPhoneEdtSmsCode' and method 'afterTextChangeCode'");
    target.bindPhoneEdtSmsCode = Utils.castView(view, R.id.bindPhoneEdtSmsCode, "field 'bindPhoneEdtSmsCode'", AppCompatEditText.class);
    viewSmsCode = view;
    viewSmsCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChangeCode(Utils.castParam(s, "onTextChanged", 0, "afterTextChangeCode", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewSmsCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.bindPhoneTvSendSms, "field 'bindPhoneTvSendSms' and method 'onViewClicked'");
    target.bindPhoneTvSendSms = Utils.castView(view, R.id.bindPhoneTvSendSms, "field 'bindPhoneTvSendSms'", AppCompatTextView.class);
    viewSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindPhoneTvAction, "field 'bindPhoneTvAction' and method 'onViewClicked'");
    target.bindPhoneTvAction = Utils.castView(view, R.id.bindPhoneTvAction, "field 'bindPhoneTvAction'", AppCompatTextView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is attached here, since the activity keeps no field for the back view; this
    // reference exists so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.bindPhoneTvBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps later code from touching released views. For this reason
    // the activity cancels its timer before calling unbind.
    target.bindPhoneTvTitle = null;
    target.bindPhoneTvCountryCode = null;
    target.bindPhoneEdtPhone = null;
    target.bindPhoneEdtSmsCode = null;
    target.bindPhoneTvSendSms = null;
    target.bindPhoneTvAction = null;

    // Listeners are removed from the stored views before those references are dropped.
    viewCountryCode.setOnClickListener(null);
    viewCountryCode = null;
    ((TextView) viewPhone).removeTextChangedListener(viewPhoneTextWatcher);
    viewPhoneTextWatcher = null;
    viewPhone = null;
    ((TextView) viewSmsCode).removeTextChangedListener(viewSmsCodeTextWatcher);
    viewSmsCodeTextWatcher = null;
    viewSmsCode = null;
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
