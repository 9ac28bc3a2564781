/*
 * Connects ChangePwdSmsActivity's annotated fields and handlers to the views under a given root.
 * The constructor looks up each id, stores the view in the activity's field, and attaches a text
 * watcher and click listeners that forward to afterTextChangePhone and onViewClicked. It keeps its
 * own reference to every view it gave a listener, so unbind can detach them, clear the activity's
 * fields and refuse a second call.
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

public class ChangePwdSmsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private ChangePwdSmsActivity target;

  private View viewSmsCode;

  private View viewSendSms;

  private View viewAction;

  private View viewBack;

  @UiThread
  public ChangePwdSmsActivity_ViewBinding(final ChangePwdSmsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view has a different type, so a layout
    // change fails at bind time.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.edt_sms_code, "field 'edtSmsCode' and method 'afterTextChangePhone'");
    target.edtSmsCode = Utils.castView(view, R.id.edt_sms_code, "field 'edtSmsCode'", AppCompatEditText.class);
    viewSmsCode = view;
    ((TextView)view).addTextChangedListener(smsCodeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change to the code field is forwarded with the text cast to Editable; the cast
            // throws if the text is not an Editable.
            target.afterTextChangePhone(Utils.castParam(s, "onTextChanged", 0, "afterTextChangePhone", 0, Editable.class));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onViewClicked'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", AppCompatTextView.class);
    viewSendSms = view;
    // The debouncing listener suppresses rapid repeat clicks before handing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvAction' and method 'onViewClicked'");
    target.tvAction = Utils.castView(view, R.id.tv_action, "field 'tvAction'", AppCompatTextView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button is wired only to a method, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Held so unbind can remove exactly this watcher from the code field.
   */
  private TextWatcher smsCodeWatcher;

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdSmsActivity target = this.target;
    // A second unbind finds target already null and throws instead of repeating silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared."); 
    }
    // Nulling target first makes any later unbind fail through the check above.
    this.target = null;

    target.tvPhoneNumber = null;
    target.edtSmsCode = null;
    target.tvSendSms = null;
    target.tvAction = null;

    ((TextView) viewSmsCode).removeTextChangedListener(smsCodeWatcher);
    smsCodeWatcher = null;
    viewSmsCode = null;
    // Removing the listeners drops the views' references to the handlers, which hold the activity.
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
