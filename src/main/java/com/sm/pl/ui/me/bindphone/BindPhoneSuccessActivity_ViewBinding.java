/*
 * Links BindPhoneSuccessActivity to its layout. It assigns tvTip and routes clicks on the back and
 * setting views to onViewClicked, keeping those views so unbind can detach them. unbind nulls the
 * activity's field and the listeners, and throws if run a second time.
 */
package com.sm.pl.ui.me.bindphone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class BindPhoneSuccessActivity_ViewBinding implements Unbinder {
  private BindPhoneSuccessActivity target;

  private View ivBackView;

  private View settingView;

  @UiThread
  public BindPhoneSuccessActivity_ViewBinding(BindPhoneSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", AppCompatTextView.class);
    // The back view is required but has no field; a missing id throws with the method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.bp_iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bs_setting, "method 'onViewClicked'");
    settingView = view;
    // Debouncing listener, so quick repeat taps on settings reach onViewClicked once.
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
    BindPhoneSuccessActivity target = this.target;
    // target doubles as the bound flag; null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
