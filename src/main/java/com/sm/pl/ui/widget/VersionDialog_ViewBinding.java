/*
 * Fills VersionDialog's three text-view fields from a root view at construction and clears them
 * again in unbind, which may run only once.
 */
package com.sm.pl.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Binds VersionDialog's cancel, update and info text views. The dialog sets its own click
 * listeners after binding.
 */
public class VersionDialog_ViewBinding implements Unbinder {
  private VersionDialog target;

  @UiThread
  public VersionDialog_ViewBinding(VersionDialog target, View source) {
    this.target = target;

    // Each lookup fails at once, with the quoted field name in its message, if the id is absent or
    // the view has another type.
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.tv_version_cancel, "field 'cancelTv'", AppCompatTextView.class);
    target.updateTv = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'updateTv'", AppCompatTextView.class);
    target.updateInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'updateInfoTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    target.cancelTv = null;
    target.updateTv = null;
    target.updateInfoTv = null;
  }
}
