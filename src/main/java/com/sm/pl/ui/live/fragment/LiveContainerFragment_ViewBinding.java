/*
 * Fills six view fields of LiveContainerFragment from the source hierarchy and clears them on
 * unbind. No listeners are attached, so unbinding only drops references. The constructor must run
 * before the fragment reads these fields, and unbind may be called only once, since a second call
 * throws.
 */
package com.sm.pl.ui.live.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.LiveSlideView;
import com.sm.pl.ui.widget.QuicklySendView;
import com.sm.pl.ui.widget.rtlviewpager.RtlViewPager;

public class LiveContainerFragment_ViewBinding implements Unbinder {
  private LiveContainerFragment target;

  @UiThread
  public LiveContainerFragment_ViewBinding(LiveContainerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so a
    // layout lacking any of these views fails here at bind time instead of later as a null or cast
    // error.
    target.mSlideLsv = Utils.findRequiredViewAsType(source, R.id.lsv_slide, "field 'mSlideLsv'", LiveSlideView.class);
    target.mContainerVp = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mContainerVp'", RtlViewPager.class);
    target.mSendQsv = Utils.findRequiredViewAsType(source, R.id.jsv_send, "field 'mSendQsv'", QuicklySendView.class);
    target.mSpecialFl = Utils.findRequiredViewAsType(source, R.id.sf_special, "field 'mSpecialFl'", FrameLayout.class);
    target.mPreCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_pre_cover, "field 'mPreCoverIv'", AppCompatImageView.class);
    target.mNextCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_next_cover, "field 'mNextCoverIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideLsv = null;
    target.mContainerVp = null;
    target.mSendQsv = null;
    target.mSpecialFl = null;
    target.mPreCoverIv = null;
    target.mNextCoverIv = null;
  }
}
