/*
 * Binds LiveRemindDialog's avatar and tips fields to their views and routes clicks on the go-live
 * row to onGoLive. No field holds the row, so it is kept here only so that unbind, which may run
 * once, can detach its listener.
 */
package com.sm.pl.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

public class LiveRemindDialog_ViewBinding implements Unbinder {
  private LiveRemindDialog target;

  private View goLiveView;

  @UiThread
  public LiveRemindDialog_ViewBinding(final LiveRemindDialog target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_live_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_live_tips, "field 'mTipsTv'", AppCompatTextView.class);
    // The row is required even though no field holds it; a layout without this id fails here.
    view = Utils.findRequiredView(source, R.id.ll_go_live, "method 'onGoLive'");
    goLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoLive(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final LiveRemindDialog target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mTipsTv = null;

    goLiveView.setOnClickListener(null);
    goLiveView = null;
  }
}
