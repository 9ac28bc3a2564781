/*
 * Connects LivePlayActivity to its layout and wires the leave button; unbind undoes this. The
 * constructor looks up each id in source and stores the typed view in the activity's field. A
 * missing id or a view of the wrong type throws at construction with a message naming the field,
 * so the layout and the activity must change together.
 */
package com.sm.pl.ui.live.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;

/**
 * Binds LivePlayActivity's root, preview surface and cover views. Clicks on the leave button go to
 * target.onLeaveClick. Every id is required.
 */
public class LivePlayActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind sets it to null, which is how a second unbind is detected and
   * rejected.
   */
  private LivePlayActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view after the activity's fields
   * are cleared.
   */
  private View leaveIvView;

  @UiThread
  public LivePlayActivity_ViewBinding(final LivePlayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_leave, "field 'mLeaveIv' and method 'onLeaveClick'");
    target.mLeaveIv = Utils.castView(view, R.id.iv_leave, "field 'mLeaveIv'", AppCompatImageView.class);
    leaveIvView = view;
    // The debouncing listener drops a tap that arrives before its posted reset has run on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeaveClick(v);
      }
    });
    target.mPreviewSv = Utils.findRequiredViewAsType(source, R.id.sv_preview, "field 'mPreviewSv'", SurfaceView.class);
    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mRootFl'", FrameLayout.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    target.mPkCoverLl = Utils.findRequiredViewAsType(source, R.id.ll_pk_cover, "field 'mPkCoverLl'", LinearLayoutCompat.class);
    target.mSelfCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_self_cover, "field 'mSelfCoverIv'", AppCompatImageView.class);
    target.mOpponentCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_opponent_cover, "field 'mOpponentCoverIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeaveIv = null;
    target.mPreviewSv = null;
    target.mRootFl = null;
    target.mCoverIv = null;
    target.mPkCoverLl = null;
    target.mSelfCoverIv = null;
    target.mOpponentCoverIv = null;

    // The anonymous listener holds the activity, so it is removed from the view as well as the
    // fields being nulled.
    leaveIvView.setOnClickListener(null);
    leaveIvView = null;
  }
}
