/*
 * Looks up the title bar and text view in the inflated help layout and assigns them to the dialog,
 * failing at bind time if either id is missing or has another type; unbind clears them once and
 * throws on a second call.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.CustomTitleBar;

public class CommonHelperDialog_ViewBinding implements Unbinder {
  private CommonHelperDialog target;

  @UiThread
  public CommonHelperDialog_ViewBinding(CommonHelperDialog target, View source) {
    this.target = target;

    target.customTitleBar = Utils.findRequiredViewAsType(source, R.id.ctb_helper, "field 'customTitleBar'", CustomTitleBar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_helper, "field 'tvContent'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling target first makes any later call hit the exception.
    CommonHelperDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customTitleBar = null;
    target.tvContent = null;
  }
}
