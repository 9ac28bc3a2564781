/*
 * Links BoundActivity to its layout. tvPhoneNumber is assigned, and clicks on the back,
 * reset-password and replace-phone views all go to onViewClicked through debouncing listeners. The
 * clicked views are kept in fields only so unbind can remove their listeners. unbind nulls the
 * activity's field, detaches all three listeners and throws if called again.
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

public class BoundActivity_ViewBinding implements Unbinder {
  private BoundActivity target;

  private View ivBackView;

  private View resetPwdView;

  private View replacePhoneView;

  @UiThread
  public BoundActivity_ViewBinding(BoundActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming tvPhoneNumber if the layout lacks the id or the view is not an
    // AppCompatTextView.
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.bp_iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bp_option_reset_pwd, "method 'onViewClicked'");
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Replace-phone clicks reach onViewClicked like the others; the activity's switch decides what
    // happens to them.
    view = Utils.findRequiredView(source, R.id.bp_option_replace_phone, "method 'onViewClicked'");
    replacePhoneView = view;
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
    BoundActivity target = this.target;
    // A non-null target marks live bindings; clearing it first makes any second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    replacePhoneView.setOnClickListener(null);
    replacePhoneView = null;
  }
}
