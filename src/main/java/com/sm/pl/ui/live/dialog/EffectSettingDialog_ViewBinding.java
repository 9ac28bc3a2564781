/*
 * Fills EffectSettingDialog.mEffectRv with the RecyclerView whose id is effectRv from the inflated
 * view, using the required lookup. unbind clears that field and the stored target.
 */
package com.sm.pl.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class EffectSettingDialog_ViewBinding implements Unbinder {
  private EffectSettingDialog target;

  @UiThread
  public EffectSettingDialog_ViewBinding(EffectSettingDialog target, View source) {
    this.target = target;

    target.mEffectRv = Utils.findRequiredViewAsType(source, R.id.effectRv, "field 'mEffectRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectSettingDialog target = this.target;
    // A cleared target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectRv = null;
  }
}
