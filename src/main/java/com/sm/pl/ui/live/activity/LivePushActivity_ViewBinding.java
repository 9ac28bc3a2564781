/*
 * Connects LivePushActivity to its layout. The constructor finds each id in source, casts the view
 * and stores it in the activity's field, and gives the live-off button a click listener; unbind
 * clears the fields and that listener. A missing id or a view of another type throws at
 * construction, naming the field. unbind may run only once per binding.
 */
package com.sm.pl.ui.live.activity;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Binds LivePushActivity's overlay texts, the preview surface and the live-off button, whose clicks
 * go to target.onLiveOffClick. Every id is required.
 */
public class LivePushActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private LivePushActivity target;

  /**
   * Kept apart from target.mLiveOffIv so unbind can still reach the button after clearing the
   * activity's fields.
   */
  private View liveOffIvView;

  @UiThread
  public LivePushActivity_ViewBinding(final LivePushActivity target, View source) {
    this.target = target;

    View view;
    target.mEffectDesTv = Utils.findRequiredViewAsType(source, R.id.effect_des_tv, "field 'mEffectDesTv'", AppCompatTextView.class);
    target.mFaceTipTv = Utils.findRequiredViewAsType(source, R.id.face_tip_tv, "field 'mFaceTipTv'", AppCompatTextView.class);
    target.mCountdownTv = Utils.findRequiredViewAsType(source, R.id.countdown_tv, "field 'mCountdownTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_off_iv, "field 'mLiveOffIv' and method 'onLiveOffClick'");
    target.mLiveOffIv = Utils.castView(view, R.id.live_off_iv, "field 'mLiveOffIv'", AppCompatImageView.class);
    liveOffIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveOffClick(v);
      }
    });
    target.mPreviewSv = Utils.findRequiredViewAsType(source, R.id.preview_sv, "field 'mPreviewSv'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectDesTv = null;
    target.mFaceTipTv = null;
    target.mCountdownTv = null;
    target.mLiveOffIv = null;
    target.mPreviewSv = null;

    // The listener holds the activity, so it must come off the view too.
    liveOffIvView.setOnClickListener(null);
    liveOffIvView = null;
  }
}
