/*
 * Links the back button in HourRankHelpDialog's layout to the dialog's onBackClick method and
 * removes that link again. The constructor finds the view by id, failing if the layout lacks it.
 * It wraps the click in a debouncing listener so rapid repeat taps are ignored. unbind clears both
 * the target and the listener.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class HourRankHelpDialog_ViewBinding implements Unbinder {
  private HourRankHelpDialog target;

  private View backView;

  @UiThread
  public HourRankHelpDialog_ViewBinding(final HourRankHelpDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_hour_rank_help_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HourRankHelpDialog target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching a
    // released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
