/*
 * Links BindPhoneSetPwdActivity to its layout. The constructor looks up each required view by id,
 * assigns the annotated fields, and attaches listeners. Text changes go to afterTextChange, and
 * clicks on the checkbox, action and back views go to onViewClicked. Each view with a listener is
 * also kept in a field so unbind can detach it later. unbind clears the activity's view fields and
 * the listeners, and may run only once.
 */
package com.sm.pl.ui.me.bindphone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BindPhoneSetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BindPhoneSetPwdActivity target;

  private View edtPwdView;

  private TextWatcher edtPwdTextWatcher;

  private View cbShowPwdView;

  private View tvActionView;

  private View ivBackView;

  @UiThread
  public BindPhoneSetPwdActivity_ViewBinding(BindPhoneSetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.bpBpSetPwdTvTitle = Utils.findRequiredViewAsType(source, R.id.bp_bp_set_pwd_tv_title, "field 'bpBpSetPwdTvTitle'", AppCompatTextView.class);
    // The lookup throws if the id is absent from source, naming this field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.bp_set_pwd_edt_pwd, "field 'bpSetPwdEdtPwd' and method 'afterTextChange'");
    target.bpSetPwdEdtPwd = Utils.castView(view, R.id.bp_set_pwd_edt_pwd, "field 'bpSetPwdEdtPwd'", AppCompatEditText.class);
    edtPwdView = view;
    // Only onTextChanged forwards, so afterTextChange runs on every change with the text as it is
    // after the edit; the other two callbacks are empty.
    edtPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The CharSequence is cast to Editable, which the handler's parameter requires.
        target.afterTextChange(Utils.castParam(text, "onTextChanged", 0, "afterTextChange", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.bp_set_pwd_cb_show_pwd, "field 'bpSetPwdCbShowPwd' and method 'onViewClicked'");
    target.bpSetPwdCbShowPwd = Utils.castView(view, R.id.bp_set_pwd_cb_show_pwd, "field 'bpSetPwdCbShowPwd'", AppCompatCheckBox.class);
    cbShowPwdView = view;
    // Debouncing listener, so rapid repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_set_pwd_tv_action, "field 'bpSetPwdTvAction' and method 'onViewClicked'");
    target.bpSetPwdTvAction = Utils.castView(view, R.id.bp_set_pwd_tv_action, "field 'bpSetPwdTvAction'", AppCompatTextView.class);
    tvActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view has no field on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.bp_set_pwd_iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    BindPhoneSetPwdActivity target = this.target;
    // A second call throws here rather than failing later on views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bpBpSetPwdTvTitle = null;
    target.bpSetPwdEdtPwd = null;
    target.bpSetPwdCbShowPwd = null;
    target.bpSetPwdTvAction = null;

    ((TextView) edtPwdView).removeTextChangedListener(edtPwdTextWatcher);
    edtPwdTextWatcher = null;
    edtPwdView = null;
    cbShowPwdView.setOnClickListener(null);
    cbShowPwdView = null;
    tvActionView.setOnClickListener(null);
    tvActionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
